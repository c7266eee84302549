/*
 * A list of CountryModelItem entries that narrows ArrayList's Object-typed lookups. contains,
 * indexOf, lastIndexOf and remove first check the argument's type, then hand matching items to the
 * typed overloads, which call the ArrayList versions.
 */
package obraro.liveearthcam.livestreetview.data.model.country;

import java.util.ArrayList;

public final class CountryModel extends ArrayList<CountryModelItem> {
    public boolean contains(CountryModelItem countryModelItem) {
        return super.contains(countryModelItem);
    }

    @Override
    public final boolean contains(Object obj) {
        // Any other type, including null, answers false without searching, even if the list holds
        // a null entry; indexOf and lastIndexOf likewise return -1.
        if (obj instanceof CountryModelItem) {
            return contains((CountryModelItem) obj);
        }
        return false;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(CountryModelItem countryModelItem) {
        return super.indexOf(countryModelItem);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof CountryModelItem) {
            return indexOf((CountryModelItem) obj);
        }
        return -1;
    }

    public int lastIndexOf(CountryModelItem countryModelItem) {
        return super.lastIndexOf(countryModelItem);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof CountryModelItem) {
            return lastIndexOf((CountryModelItem) obj);
        }
        return -1;
    }

    public boolean remove(CountryModelItem countryModelItem) {
        return super.remove(countryModelItem);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof CountryModelItem) {
            return remove((CountryModelItem) obj);
        }
        return false;
    }

    /**
     * Removes by position, unlike remove(Object), which removes by equality. An index outside 0 to
     * size minus 1 throws IndexOutOfBoundsException from ArrayList.
     */
    public CountryModelItem removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public final CountryModelItem removeItemAt(int i) {
        return removeAt(i);
    }
}
