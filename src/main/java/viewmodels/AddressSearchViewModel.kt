package viewmodels

import androidx.lifecycle.ViewModel

/** The distance finder's ViewModel; the screen keeps one but calls no member of it. */
class AddressSearchViewModel : ViewModel()
