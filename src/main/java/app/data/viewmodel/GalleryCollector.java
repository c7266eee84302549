/*
 * Wraps each ArrayList handed to emit in a DataStatus.GalleryImages and passes it to
 * PlaceSearchViewModel.statusFlow through its j method, with null as the first argument. Unlike
 * LocationsCollector, it stores nothing on the view model. Any other emitted type fails the cast
 * with ClassCastException.
 */
package app.data.viewmodel;

import java.util.ArrayList;

import app.continuation.Continuation;
import app.primitives.UnitValue;
import kotlinx.coroutines.flow.a1_2;
import kotlinx.coroutines.flow.j_2;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;

public final class GalleryCollector implements j_2 {

    public final PlaceSearchViewModel viewModel;

    public GalleryCollector(final PlaceSearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(final Object o, final Continuation continuation) {
        final ArrayList list = (ArrayList) o;
        final a1_2 statusFlow = this.viewModel.statusFlow;
        final DataStatus.GalleryImages galleryImages = new DataStatus.GalleryImages(list);
        statusFlow.j(null, galleryImages);
        return UnitValue.INSTANCE;
    }
}
