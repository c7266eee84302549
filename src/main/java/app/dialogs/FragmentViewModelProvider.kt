/*
 * Resolves a StreetViewViewModel through ScopeResolver, and kind decides which store and creation
 * extras to use. With kind 0 it uses the ExitBottomSheet's own view model store and that
 * fragment's default extras. Kinds 1 to 4 and any other value use the hosting activity's store and
 * extras. In every branch, owner must be the fragment class that the kind stands for, and source
 * must be an OwnerFunction whose owner is that same class; otherwise a cast throws
 * ClassCastException. The class keeps no resolved instance, so each invoke call goes through
 * ScopeResolver again.
 */
package app.dialogs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.data.viewmodel.StreetViewViewModel
import app.scope.ScopeResolver
import com.bumptech.glide.e_2
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.AllCams
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.CamsMap
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.Category
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.Favourite
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.RecentPlayCams

class FragmentViewModelProvider(
    val owner: Fragment,
    val source: () -> ViewModelStoreOwner,
    val kind: Int,
) : () -> StreetViewViewModel {
    override fun invoke(): StreetViewViewModel {
        // The kinds map as follows: 0 is ExitBottomSheet, 1 is AllCams, 2 is CamsMap, 3 is
        // Category, 4 is Favourite, and any other value is RecentPlayCams. For example, kind 7
        // falls to the else branch, so owner must be a RecentPlayCams.
        return when (kind) {
            0 -> {
                val fragment = owner as ExitBottomSheet
                val ownerFragment = (source as OwnerFunction).owner as ExitBottomSheet
                // Only this branch takes the store from the fragment itself, so the result is tied
                // to that fragment's store rather than to the activity's.
                val owner = ownerFragment.viewModelStore
                val extras = fragment.defaultViewModelCreationExtras
                val scope = e_2.o(fragment)
                ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner, extras,null, scope,null)
            }

            1 -> {
                val fragment = owner as obraro.liveearthcam.livestreetview.ui.fragments.livecams.AllCams
                val ownerFragment = (source as OwnerFunction).owner as AllCams
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so invoke must run while the fragment is attached; the same holds in every
                // activity-scoped branch below.
                val activity = ownerFragment.requireActivity()
                // The store and extras both come from the activity, so the result is tied to the
                // activity's store and not to this fragment's.
                val owner = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val scope = e_2.o(fragment)
                ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner, extras,null, scope,null)
            }

            2 -> {
                val fragment = owner as CamsMap
                val ownerFragment = (source as OwnerFunction).owner as CamsMap
                val activity = ownerFragment.requireActivity()
                val owner = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val scope = e_2.o(fragment)
                ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner, extras,null, scope,null)
            }

            3 -> {
                val fragment = owner as Category
                val ownerFragment = (source as OwnerFunction).owner as Category
                val activity = ownerFragment.requireActivity()
                val owner = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val scope = e_2.o(fragment)
                ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner, extras,null, scope,null)
            }

            4 -> {
                val fragment = owner as Favourite
                val ownerFragment = (source as OwnerFunction).owner as Favourite

                val activity = ownerFragment.requireActivity()
                val owner = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val scope = e_2.o(fragment)
                ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner, extras,null, scope,null)
            }

            else -> {
                // The else branch catches every kind outside 0 to 4, not only 5.
                val fragment = owner as RecentPlayCams
                val ownerFragment = (source as OwnerFunction).owner as RecentPlayCams
                val activity = ownerFragment.requireActivity()
                val owner = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val scope = e_2.o(fragment)
                ScopeResolver.resolveViewModel(StreetViewViewModel::class, owner, extras,null, scope,null)
            }
        }
    }
}
