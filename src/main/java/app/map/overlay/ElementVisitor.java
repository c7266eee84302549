/*
 * Declares ten callbacks, each taking a DiscountPopupDialog first. Eight of them pass one value
 * for it: a PlanEntry style, a PlanKindMapping marker, an Anchor, a title String, float alpha,
 * rotation and z-index, and a DiscountOfferPresentation icon. clear and remove take the dialog
 * alone. Implementations decide what each call does with the dialog.
 */
package app.map.overlay;

import app.map.model.Anchor;
import app.map.model.DiscountOfferPresentation;
import app.map.model.DiscountPopupDialog;
import app.map.model.PlanEntry;
import app.map.model.PlanKindMapping;

public interface ElementVisitor {

    void setStyle(DiscountPopupDialog discountPopupDialog, PlanEntry meCell);

    void clear(DiscountPopupDialog discountPopupDialog);

    void setMarker(DiscountPopupDialog discountPopupDialog, PlanKindMapping mappingStore);

    void setAnchor(DiscountPopupDialog discountPopupDialog, Anchor anchor);

    void setTitle(DiscountPopupDialog discountPopupDialog, String title);

    void setAlpha(DiscountPopupDialog discountPopupDialog, float alpha);

    void setRotation(DiscountPopupDialog discountPopupDialog, float rotation);

    void setIcon(DiscountPopupDialog discountPopupDialog, DiscountOfferPresentation icon);

    void remove(DiscountPopupDialog discountPopupDialog);

    void setZIndex(DiscountPopupDialog discountPopupDialog, float zIndex);
}
