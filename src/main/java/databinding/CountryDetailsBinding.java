/*
 * Gives typed access to the country details screen. inflate creates the layout with no parent and
 * passes its root to bind. bind looks up every child by id through find and only then builds the
 * binding in one constructor call, so a layout missing any view fails the whole bind and no
 * half-filled binding exists. The included toolbar gets its own SearchToolbarBinding. Field names
 * and ids differ in places, so go by the id when editing the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.SearchToolbarBinding;
import obraro.liveearthcam.livestreetview.R;

/** Binding of activity_country_details: flag, name and the facts of one country, its borders grid. */
public final class CountryDetailsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SearchToolbarBinding header;

    @NonNull
    public final ImageView flag;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView capital;

    @NonNull
    public final TextView capitalLabel;

    @NonNull
    public final TextView code;

    @NonNull
    public final TextView codeLabel;

    @NonNull
    public final TextView demonym;

    @NonNull
    public final TextView demonymLabel;

    @NonNull
    public final TextView callingCode;

    @NonNull
    public final LinearLayout codeCard;

    @NonNull
    public final TextView currencyCode;

    @NonNull
    public final TextView currencyName;

    @NonNull
    public final LinearLayout regionCard;

    @NonNull
    public final FrameLayout currencyCard;

    @NonNull
    public final TextView population;

    @NonNull
    public final TextView populationLabel;

    @NonNull
    public final TextView region;

    @NonNull
    public final TextView regionLabel;

    @NonNull
    public final TextView timezones;

    @NonNull
    public final TextView timezoneLabel;

    @NonNull
    public final RecyclerView bordersList;

    @NonNull
    public final LinearLayout bordersCard;

    @NonNull
    public final TextView bordersLabel;

    /**
     * Stores each view as given; the checks live in bind and find, so code that calls this
     * constructor directly gets none of them.
     */
    public CountryDetailsBinding(@NonNull ConstraintLayout root, @NonNull SearchToolbarBinding header, @NonNull ImageView flag, @NonNull TextView name, @NonNull TextView capital, @NonNull TextView capitalLabel, @NonNull TextView code, @NonNull TextView codeLabel, @NonNull TextView demonym, @NonNull TextView demonymLabel, @NonNull TextView callingCode, @NonNull LinearLayout codeCard, @NonNull TextView currencyCode, @NonNull TextView currencyName, @NonNull LinearLayout regionCard, @NonNull FrameLayout currencyCard, @NonNull TextView population, @NonNull TextView populationLabel, @NonNull TextView region, @NonNull TextView regionLabel, @NonNull TextView timezones, @NonNull TextView timezoneLabel, @NonNull RecyclerView bordersList, @NonNull LinearLayout bordersCard, @NonNull TextView bordersLabel) {
        this.root = root;
        this.header = header;
        this.flag = flag;
        this.name = name;
        this.capital = capital;
        this.capitalLabel = capitalLabel;
        this.code = code;
        this.codeLabel = codeLabel;
        this.demonym = demonym;
        this.demonymLabel = demonymLabel;
        this.callingCode = callingCode;
        this.codeCard = codeCard;
        this.currencyCode = currencyCode;
        this.currencyName = currencyName;
        this.regionCard = regionCard;
        this.currencyCard = currencyCard;
        this.population = population;
        this.populationLabel = populationLabel;
        this.region = region;
        this.regionLabel = regionLabel;
        this.timezones = timezones;
        this.timezoneLabel = timezoneLabel;
        this.bordersList = bordersList;
        this.bordersCard = bordersCard;
        this.bordersLabel = bordersLabel;
    }

    @NonNull
    public static CountryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root comes back unattached. Its own
        // layout_ attributes are dropped, because there is no parent to turn them into layout
        // params.
        return bind(inflater.inflate(R.layout.activity_country_details, null, false));
    }

    @NonNull
    public static CountryDetailsBinding bind(@NonNull View rootView) {
        // The include is found by its id toolbarIncluded and then bound on its own. If it is
        // missing, find throws before SearchToolbarBinding.bind runs.
        View headerView = find(rootView, R.id.toolbarIncluded);
        SearchToolbarBinding header = SearchToolbarBinding.bind(headerView);
        // Each cast assumes the view type used in the layout. A view of another type under the
        // same id throws ClassCastException instead of the message from find.
        ImageView flag = (ImageView) find(rootView, R.id.ivFlag);
        TextView name = (TextView) find(rootView, R.id.tvCountryName);
        TextView capital = (TextView) find(rootView, R.id.tvCapital);
        TextView capitalLabel = (TextView) find(rootView, R.id.tvCapitalLabel);
        // code and codeLabel come from the tvAbbreviation views, not from ids named code.
        TextView code = (TextView) find(rootView, R.id.tvAbbreviation);
        TextView codeLabel = (TextView) find(rootView, R.id.tvAbbreviationLabel);
        TextView demonym = (TextView) find(rootView, R.id.tvDemonym);
        TextView demonymLabel = (TextView) find(rootView, R.id.tvDemonymLabel);
        TextView callingCode = (TextView) find(rootView, R.id.tvCallingCode);
        // The fields do not follow the ids: codeCard is llCallingCode, regionCard is llCurrency,
        // and currencyCard is the FrameLayout view2.
        LinearLayout codeCard = (LinearLayout) find(rootView, R.id.llCallingCode);
        TextView currencyCode = (TextView) find(rootView, R.id.tvCurrencyCode);
        TextView currencyName = (TextView) find(rootView, R.id.tvCurrency);
        LinearLayout regionCard = (LinearLayout) find(rootView, R.id.llCurrency);
        FrameLayout currencyCard = (FrameLayout) find(rootView, R.id.view2);
        TextView population = (TextView) find(rootView, R.id.tvPopulation);
        TextView populationLabel = (TextView) find(rootView, R.id.tvPopulationLabel);
        TextView region = (TextView) find(rootView, R.id.tvRegion);
        TextView regionLabel = (TextView) find(rootView, R.id.tvRegionLabel);
        TextView timezones = (TextView) find(rootView, R.id.tvTimeZone);
        TextView timezoneLabel = (TextView) find(rootView, R.id.tvTimeZoneLabel);
        RecyclerView bordersList = (RecyclerView) find(rootView, R.id.rvBorders);
        LinearLayout bordersCard = (LinearLayout) find(rootView, R.id.llBorders);
        TextView bordersLabel = (TextView) find(rootView, R.id.tvBordersLabel);
        // The root cast requires the layout's outermost view to be a ConstraintLayout; calling
        // bind on any other view throws ClassCastException here.
        return new CountryDetailsBinding((ConstraintLayout) rootView, header, flag, name, capital, capitalLabel, code, codeLabel, demonym, demonymLabel, callingCode, codeCard, currencyCode, currencyName, regionCard, currencyCard, population, populationLabel, region, regionLabel, timezones, timezoneLabel, bordersList, bordersCard, bordersLabel);
    }

    /**
     * ViewBindings.findChildViewById searches below rootView, not rootView itself. A missing id
     * raises NullPointerException with the full resource name, for example Missing required view
     * with ID: <package>:id/tvCapital, so the broken id shows in the crash.
     */
    private static View find(View rootView, int id) {
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
