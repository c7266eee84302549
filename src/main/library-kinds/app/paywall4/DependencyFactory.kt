// Library-internal kinds of app/paywall4/DependencyFactory.kt, moved aside: copies of androidx.sqlite (FrameworkSQLiteDatabase's hidden-API method lookups) and of obfuscated library singletons (sk.*) code that no built class creates; the real library runs them. Not compiled.
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal

            // Hidden SQLiteDatabase APIs looked up by reflection; null when unavailable.
            11 -> try {
                // getDeclaredMethod also finds methods that are not public. Catching Throwable
                // turns any failure to find or open the method into null.
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                    // isAccessible is set so the method can be invoked despite its access
                    // modifier.
                    isAccessible = true
                }
            } catch (t: Throwable) {
                null
            }
            // Depends on slot 11 having resolved the thread-session method; when that is null the
            // safe calls yield null and no lookup is attempted.
            12 -> try {
                // returnType is the class of the object that getThreadSession returns. The
                // four-argument beginTransaction is looked up on that class.
                o8.d_2.b.getThreadSessionMethod?.returnType?.getDeclaredMethod(
                    "beginTransaction",
                    Int::class.java,
                    SQLiteTransactionListener::class.java,
                    Int::class.java,
                    CancellationSignal::class.java
                )
            } catch (t: Throwable) {
                null
            }
            /**
             * Kinds 14 through 18 each return the b field of a different sk object, with no lookup
             * or fallback.
             */
            14 -> sk.d0_2.b
            15 -> sk.w_2.b
            16 -> sk.t_2.b
            17 -> sk.a0_2.b
            18 -> sk.g_2.b
