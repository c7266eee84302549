/*
 * Turns the camera-row layout into a typed holder of its views. inflate expands the layout without
 * attaching it, checks each required child by id in a fixed order, and passes the found views to
 * the constructor, which only stores them. The first absent child ends the checks, and the method
 * throws a NullPointerException that carries that child's resource name, so a returned binding has
 * every field set. getRoot gives the row's top CardView back to whatever attaches the row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import de.hdodenhof.circleimageview.CircleImageView;

import obraro.liveearthcam.livestreetview.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CamListItemBinding implements ViewBinding {
    /**
     * inflate sets this to 0, and getRoot returns the same view for any value, so it does not
     * change behaviour here.
     */
    public final int variant;

    @NonNull
    public final CardView root;

    @NonNull
    public final CircleImageView cimCountry;

    /**
     * inflate passes the top-level CardView here as well as into root, so rootCard and root are
     * the same view.
     */
    @NonNull
    public final CardView rootCard;

    @NonNull
    public final ImageView imCamPlay;

    @NonNull
    public final ImageView ivCamsPic;

    @NonNull
    public final ImageView ivLiveLogo;

    @NonNull
    public final ImageView toggle;

    @NonNull
    public final TextView tvCity;

    @NonNull
    public final TextView tvCountry;

    public CamListItemBinding(@NonNull CardView root, @NonNull CircleImageView cimCountry, @NonNull CardView rootCard, @NonNull ImageView imCamPlay, @NonNull ImageView ivCamsPic, @NonNull ImageView ivLiveLogo, @NonNull ImageView toggle, @NonNull TextView tvCity, @NonNull TextView tvCountry, int variant) {
        this.variant = variant;
        this.root = root;
        this.cimCountry = cimCountry;
        this.rootCard = rootCard;
        this.imCamPlay = imCamPlay;
        this.ivCamsPic = ivCamsPic;
        this.ivLiveLogo = ivLiveLogo;
        this.toggle = toggle;
        this.tvCity = tvCity;
        this.tvCountry = tvCountry;
    }

    @NonNull
    public static CamListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Passing false keeps the new row detached: the parent, which may be null, only supplies
        // layout parameters, and the caller adds the row itself.
        View root = inflater.inflate(R.layout.custom_camlist_recyclerview, parent, false);
        // id is overwritten before each lookup, so when a lookup returns null and control drops
        // out of the nesting, id still names the view that was missing.
        int id = R.id.cim_country;
        CircleImageView cimCountry = (CircleImageView) ViewBindings.findChildViewById(root, id);
        if (cimCountry != null) {
            // cvImage, and llCountry below, must exist for the bind to succeed, but the binding
            // stores neither of them.
            id = R.id.cvImage;
            CardView cvImage = (CardView) ViewBindings.findChildViewById(root, id);
            if (cvImage != null) {
                // Assumes the layout's top element is a CardView; any other type throws
                // ClassCastException before the remaining lookups run.
                CardView root2 = (CardView) root;
                id = R.id.im_camPlay;
                ImageView imCamPlay = (ImageView) ViewBindings.findChildViewById(root, id);
                if (imCamPlay != null) {
                    id = R.id.iv_camsPic;
                    ImageView ivCamsPic = (ImageView) ViewBindings.findChildViewById(root, id);
                    if (ivCamsPic != null) {
                        id = R.id.ivLiveLogo;
                        ImageView ivLiveLogo = (ImageView) ViewBindings.findChildViewById(root, id);
                        if (ivLiveLogo != null) {
                            id = R.id.llCountry;
                            LinearLayout llCountry = (LinearLayout) ViewBindings.findChildViewById(root, id);
                            if (llCountry != null) {
                                id = R.id.toggle;
                                ImageView toggle = (ImageView) ViewBindings.findChildViewById(root, id);
                                if (toggle != null) {
                                    id = R.id.tv_city;
                                    TextView tvCity = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (tvCity != null) {
                                        id = R.id.tv_country;
                                        TextView tvCountry = (TextView) ViewBindings.findChildViewById(root, id);
                                        if (tvCountry != null) {
                                            return new CamListItemBinding(root2, cimCountry, root2, imCamPlay, ivCamsPic, ivLiveLogo, toggle, tvCity, tvCountry, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if tv_city is absent, the first seven lookups succeed, id holds
        // R.id.tv_city, and the message ends with that id's full resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Both branches return root, so the result is the same CardView whatever variant holds.
        switch (this.variant) {
            case 0:
                return this.root;
            default:
                return this.root;
        }
    }
}
