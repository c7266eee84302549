/*
 * Holds the toolbar views of two different layouts under one type. bind walks a RelativeLayout
 * toolbar, requires each of its children in a fixed order and builds a variant 1 instance, while
 * the second constructor builds variant 0 around a NestedScrollView whose members are
 * ConstraintLayouts and an ActionBarBinding. Fields are declared with broad types (View, ViewGroup
 * or Object) so both shapes fit, and callers must check variant before casting a field to a
 * concrete class. getRoot uses the variant to cast root back to the class it was built with.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import obraro.liveearthcam.livestreetview.R;

import camera.capture.ActionBarBinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchToolbarBinding implements ViewBinding {
    /**
     * This is 1 when the RelativeLayout constructor built the binding and 0 when the
     * NestedScrollView one did; the class sets no other value, and the value decides the cast in
     * getRoot.
     */
    public final int variant;

    /**
     * Typed View because it holds an ImageView in variant 1 and a ConstraintLayout in variant 0;
     * the same holds for each button field below.
     */
    @NonNull
    public final View backButton;

    @NonNull
    public final View closeSelectionButton;

    @NonNull
    public final View deleteButton;

    @NonNull
    public final View deleteHistoryButton;

    @NonNull
    public final View levelMeterTutorialIcon;

    @NonNull
    public final View moreButton;

    @NonNull
    public final View parkingsButton;

    /**
     * The two select-all views are kept apart, filled from ivSelectAll0 and ivSelectAll1 in bind.
     */
    @NonNull
    public final View selectAllButton0;

    @NonNull
    public final View selectAllButton1;

    @NonNull
    public final View settingButton;

    /**
     * Holds a LinearLayout in variant 1 and a ConstraintLayout in variant 0, hence the ViewGroup
     * type.
     */
    @NonNull
    public final ViewGroup selectAllContainer;

    @NonNull
    public final View toolbarCloseButton;

    /**
     * Holds an ImageView in both variants, just as searchContainer, selectionBar and toolbar hold
     * a ConstraintLayout in both, so these fields need no variant check.
     */
    @NonNull
    public final ImageView searchButton;

    @NonNull
    public final ConstraintLayout searchContainer;

    @NonNull
    public final ConstraintLayout selectionBar;

    @NonNull
    public final ConstraintLayout toolbar;

    /**
     * Holds an EditText in variant 1 but a ConstraintLayout in variant 0, so any text call needs a
     * cast guarded by variant.
     */
    @NonNull
    public final View searchInput;

    /**
     * Holds a TextView in variant 1 and a ConstraintLayout in variant 0.
     */
    @NonNull
    public final View itemsSelectedText;

    /**
     * Typed Object because variant 1 stores a TextView here and variant 0 stores an
     * ActionBarBinding.
     */
    @NonNull
    public final Object titleText;

    /**
     * Holds a RelativeLayout in variant 1 and a NestedScrollView in variant 0, and getRoot casts
     * it accordingly.
     */
    @NonNull
    public final ViewGroup root;

    /**
     * Stores the RelativeLayout toolbar's views and sets variant to 1; in this class bind is its
     * caller, passing the views in the order it looked them up.
     */
    public SearchToolbarBinding(@NonNull RelativeLayout root, @NonNull ImageView searchButton, @NonNull ConstraintLayout searchContainer, @NonNull ConstraintLayout selectionBar, @NonNull ConstraintLayout toolbar, @NonNull EditText searchInput, @NonNull ImageView backButton, @NonNull ImageView closeSelectionButton, @NonNull ImageView deleteButton, @NonNull ImageView deleteHistoryButton, @NonNull ImageView levelMeterTutorialIcon, @NonNull ImageView moreButton, @NonNull ImageView parkingsButton, @NonNull ImageView selectAllButton0, @NonNull ImageView selectAllButton1, @NonNull ImageView settingButton, @NonNull LinearLayout selectAllContainer, @NonNull ImageView toolbarCloseButton, @NonNull TextView itemsSelectedText, @NonNull TextView titleText) {
        this.variant = 1;
        this.root = root;
        this.searchButton = searchButton;
        this.searchContainer = searchContainer;
        this.selectionBar = selectionBar;
        this.toolbar = toolbar;
        this.searchInput = searchInput;
        this.backButton = backButton;
        this.closeSelectionButton = closeSelectionButton;
        this.deleteButton = deleteButton;
        this.deleteHistoryButton = deleteHistoryButton;
        this.levelMeterTutorialIcon = levelMeterTutorialIcon;
        this.moreButton = moreButton;
        this.parkingsButton = parkingsButton;
        this.selectAllButton0 = selectAllButton0;
        this.selectAllButton1 = selectAllButton1;
        this.settingButton = settingButton;
        this.selectAllContainer = selectAllContainer;
        this.toolbarCloseButton = toolbarCloseButton;
        this.itemsSelectedText = itemsSelectedText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The cast matches the constructor that ran, because root and variant are final and set
        // together, so it cannot fail on an instance from either constructor: variant 0 yields the
        // NestedScrollView and any other value yields the RelativeLayout.
        switch (this.variant) {
            case 0:
                return (NestedScrollView) this.root;
            default:
                return (RelativeLayout) this.root;
        }
    }

    @NonNull
    public static SearchToolbarBinding bind(@NonNull View rootView) {
        // rootView must already be inflated, since bind only searches its descendants. id is
        // reassigned before each lookup so that the error below reports the first missing view.
        int id = R.id.btn_search;
        ImageView btnSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnSearch != null) {
            id = R.id.cl_itemsearch;
            ConstraintLayout clItemSearch = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clItemSearch != null) {
                id = R.id.clSelection;
                ConstraintLayout clSelection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (clSelection != null) {
                    id = R.id.cl_toolbar;
                    ConstraintLayout clToolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (clToolbar != null) {
                        id = R.id.etSearchView;
                        // etSearchView is looked up as an EditText and later stored in the
                        // View-typed searchInput.
                        EditText etSearchView = (EditText) ViewBindings.findChildViewById(rootView, id);
                        if (etSearchView != null) {
                            id = R.id.ivBack;
                            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivBack != null) {
                                id = R.id.ivCloseHistorySelection;
                                ImageView ivCloseHistorySelection = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivCloseHistorySelection != null) {
                                    id = R.id.ivDelete;
                                    ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivDelete != null) {
                                        id = R.id.ivDeleteHistory;
                                        ImageView ivDeleteHistory = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (ivDeleteHistory != null) {
                                            id = R.id.ivLevelMeterTutorial;
                                            ImageView ivLevelMeterTutorial = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (ivLevelMeterTutorial != null) {
                                                id = R.id.ivMore;
                                                ImageView ivMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (ivMore != null) {
                                                    id = R.id.ivParkings;
                                                    ImageView ivParkings = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (ivParkings != null) {
                                                        id = R.id.ivSelectAll0;
                                                        ImageView ivSelectAll0 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (ivSelectAll0 != null) {
                                                            id = R.id.ivSelectAll1;
                                                            ImageView ivSelectAll1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (ivSelectAll1 != null) {
                                                                id = R.id.ivSetting;
                                                                ImageView ivSetting = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (ivSetting != null) {
                                                                    id = R.id.llSelectAll;
                                                                    LinearLayout llSelectAll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (llSelectAll != null) {
                                                                        // The cast of rootView sits midway through the
                                                                        // chain, so a root that is not a RelativeLayout
                                                                        // passes the first sixteen lookups and then throws
                                                                        // ClassCastException here.
                                                                        RelativeLayout root = (RelativeLayout) rootView;
                                                                        id = R.id.toolbar_close;
                                                                        ImageView toolbarClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (toolbarClose != null) {
                                                                            id = R.id.tvItemsSelected;
                                                                            TextView tvItemsSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvItemsSelected != null) {
                                                                                id = R.id.tvSelectAll;
                                                                                // tvSelectAll must be present for bind to succeed,
                                                                                // but it is not passed to the constructor.
                                                                                TextView tvSelectAll = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvSelectAll != null) {
                                                                                    id = R.id.tvTitle;
                                                                                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvTitle != null) {
                                                                                        // Reached only when all twenty lookups succeeded;
                                                                                        // tvItemsSelected becomes itemsSelectedText and
                                                                                        // tvTitle becomes titleText.
                                                                                        return new SearchToolbarBinding(root, btnSearch, clItemSearch, clSelection, clToolbar, etSearchView, ivBack, ivCloseHistorySelection, ivDelete, ivDeleteHistory, ivLevelMeterTutorial, ivMore, ivParkings, ivSelectAll0, ivSelectAll1, ivSetting, llSelectAll, toolbarClose, tvItemsSelected, tvTitle);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if every view through ivParkings exists but ivSelectAll0 does not, id
        // equals R.id.ivSelectAll0 and the NullPointerException names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Builds the variant 0 shape around a NestedScrollView. Every parameter from searchInput
     * through itemsSelectedText is a ConstraintLayout, titleText is an ActionBarBinding, and
     * searchButton comes last instead of second.
     */
    public SearchToolbarBinding(@NonNull NestedScrollView root, @NonNull ConstraintLayout searchContainer, @NonNull ConstraintLayout selectionBar, @NonNull ConstraintLayout toolbar, @NonNull ConstraintLayout searchInput, @NonNull ConstraintLayout backButton, @NonNull ConstraintLayout closeSelectionButton, @NonNull ConstraintLayout deleteButton, @NonNull ConstraintLayout deleteHistoryButton, @NonNull ConstraintLayout levelMeterTutorialIcon, @NonNull ConstraintLayout moreButton, @NonNull ConstraintLayout parkingsButton, @NonNull ConstraintLayout selectAllButton0, @NonNull ConstraintLayout selectAllButton1, @NonNull ConstraintLayout settingButton, @NonNull ConstraintLayout selectAllContainer, @NonNull ConstraintLayout toolbarCloseButton, @NonNull ConstraintLayout itemsSelectedText, @NonNull ActionBarBinding titleText, @NonNull ImageView searchButton) {
        this.variant = 0;
        this.root = root;
        this.searchContainer = searchContainer;
        this.selectionBar = selectionBar;
        this.toolbar = toolbar;
        this.searchInput = searchInput;
        this.backButton = backButton;
        this.closeSelectionButton = closeSelectionButton;
        this.deleteButton = deleteButton;
        this.deleteHistoryButton = deleteHistoryButton;
        this.levelMeterTutorialIcon = levelMeterTutorialIcon;
        this.moreButton = moreButton;
        this.parkingsButton = parkingsButton;
        this.selectAllButton0 = selectAllButton0;
        this.selectAllButton1 = selectAllButton1;
        this.settingButton = settingButton;
        this.selectAllContainer = selectAllContainer;
        this.toolbarCloseButton = toolbarCloseButton;
        this.itemsSelectedText = itemsSelectedText;
        this.titleText = titleText;
        this.searchButton = searchButton;
    }
}
