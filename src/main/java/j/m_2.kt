package j

/** AndroidX AppCompatActivity under the name these callers use. */
typealias m_2 = androidx.appcompat.app.AppCompatActivity
