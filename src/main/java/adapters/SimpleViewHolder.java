/*
 * Holds a LoadingWeatherBinding and passes its root to the superclass unchanged; no adapter is
 * kept.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.LoadingWeatherBinding;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public final LoadingWeatherBinding binding;

    public SimpleViewHolder(LoadingWeatherBinding loadingWeatherBinding) {
        super(loadingWeatherBinding.root);
        this.binding = loadingWeatherBinding;
    }
}
