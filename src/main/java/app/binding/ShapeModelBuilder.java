/*
 * Collects the paths, sizes and treatments of the four corners in mutable fields and copies them
 * into a new ShapeAppearanceModel on each build call. The no-argument constructor gives every
 * corner a fresh ShapePath, an AbsoluteCornerSize of 0 and a FeatureFilterFactory(0); after the
 * int constructor, each field must be assigned before build. The fields are typed Object and
 * narrowed only in build, so a value of the wrong type surfaces there as a ClassCastException.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import shape.AbsoluteCornerSize;
import shape.CornerSize;
import shape.FeatureFilterFactory;
import shape.ShapeAppearanceModel;
import shape.ShapePath;

import androidx.viewbinding.ViewBinding;

public final class ShapeModelBuilder implements ViewBinding {

    @Nullable
    public Object bottomLeftPath;

    @Nullable
    public Object bottomLeftSize;

    @Nullable
    public Object bottomLeftTreatment;

    @Nullable
    public Object bottomRightPath;

    @Nullable
    public Object bottomRightSize;

    @Nullable
    public Object bottomRightTreatment;

    @Nullable
    public Object topLeftPath;

    @Nullable
    public Object topLeftSize;

    @Nullable
    public Object topLeftTreatment;

    @Nullable
    public Object topRightPath;

    @Nullable
    public Object topRightSize;

    @Nullable
    public Object topRightTreatment;

    // Leaves every field unset.
    public ShapeModelBuilder(int variant) {
    }

    @NonNull
    public ShapeAppearanceModel build() {
        // build assigns references rather than copies, so models built from the same builder share
        // its corner objects.
        ShapeAppearanceModel model = new ShapeAppearanceModel(0);
        // A null field passes the cast and leaves that corner of the model null.
        model.topLeftPath = (android.support.v4.media.session.a_2) this.topLeftPath;
        model.topRightPath = (android.support.v4.media.session.a_2) this.topRightPath;
        model.bottomRightPath = (android.support.v4.media.session.a_2) this.bottomRightPath;
        model.bottomLeftPath = (android.support.v4.media.session.a_2) this.bottomLeftPath;
        model.topLeftSize = (CornerSize) this.topLeftSize;
        model.topRightSize = (CornerSize) this.topRightSize;
        model.bottomRightSize = (CornerSize) this.bottomRightSize;
        model.bottomLeftSize = (CornerSize) this.bottomLeftSize;
        model.topLeftTreatment = (FeatureFilterFactory) this.topLeftTreatment;
        model.topRightTreatment = (FeatureFilterFactory) this.topRightTreatment;
        model.bottomRightTreatment = (FeatureFilterFactory) this.bottomRightTreatment;
        model.bottomLeftTreatment = (FeatureFilterFactory) this.bottomLeftTreatment;
        return model;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns topLeftPath as a ConstraintLayout, so this works only when that field has been
        // set to a ConstraintLayout; with the ShapePath from the no-argument constructor, the cast
        // throws ClassCastException.
        return (ConstraintLayout) this.topLeftPath;
    }

    public ShapeModelBuilder() {
        this.topLeftPath = new ShapePath();
        this.topRightPath = new ShapePath();
        this.bottomRightPath = new ShapePath();
        this.bottomLeftPath = new ShapePath();
        // Each corner gets a separate instance rather than one shared object.
        this.topLeftSize = new AbsoluteCornerSize(0.0f);
        this.topRightSize = new AbsoluteCornerSize(0.0f);
        this.bottomRightSize = new AbsoluteCornerSize(0.0f);
        this.bottomLeftSize = new AbsoluteCornerSize(0.0f);
        this.topLeftTreatment = new FeatureFilterFactory(0);
        this.topRightTreatment = new FeatureFilterFactory(0);
        this.bottomRightTreatment = new FeatureFilterFactory(0);
        this.bottomLeftTreatment = new FeatureFilterFactory(0);
    }
}
