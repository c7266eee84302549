/*
 * Maps layout names to integer layout resource ids, so code can pass a name such as
 * activity_paywall_host to a layout lookup instead of a bare number. Each field is a compile-time
 * constant that the Java compiler copies into every class reading it, so a changed value reaches a
 * caller only after that caller is rebuilt. Names are in lexical order, and values rise strictly
 * with them with no repeats. The class is abstract and has no methods or mutable state.
 */
package app.resources;

/**
 * Layout resource ids ({@code R.layout}).
 */
public abstract class Layouts {

    public static final int activity_paywall_host = 2131558452;
    public static final int bottom_sheet_layout = 2131558482;
    public static final int coordinator_variant_image_video = 2131558485;
    /**
     * A name that is a prefix of another sorts first, so discount_banner_01 (2131558530) comes
     * before discount_banner_01_small (2131558531).
     */
    public static final int discount_banner_01 = 2131558530;
    public static final int discount_banner_01_small = 2131558531;
    public static final int discount_banner_02_small = 2131558532;
    public static final int discount_banner_03 = 2131558533;
    public static final int discount_banner_05_medium = 2131558534;
    public static final int discount_banner_07_medium = 2131558535;
    public static final int discount_banner_08_medium = 2131558536;
    public static final int discount_banner_09_large = 2131558537;
    public static final int discount_banner_10_large = 2131558538;
    public static final int discount_banner_11 = 2131558539;
    public static final int discount_banner_12_large = 2131558540;
    /**
     * discount_banner_new_year follows discount_banner_12_large because letters sort after digits;
     * discount_banner_timer_row_large comes next because 't' follows 'n'.
     */
    public static final int discount_banner_new_year = 2131558541;
    public static final int discount_banner_timer_row_large = 2131558542;
    /**
     * discount_popup_variant_1 to _9 are consecutive ids, 2131558543 to 2131558551; their
     * single-digit suffixes make numeric and text order agree.
     */
    public static final int discount_popup_variant_1 = 2131558543;
    public static final int discount_popup_variant_2 = 2131558544;
    public static final int discount_popup_variant_3 = 2131558545;
    public static final int discount_popup_variant_4 = 2131558546;
    public static final int discount_popup_variant_5 = 2131558547;
    public static final int discount_popup_variant_6 = 2131558548;
    public static final int discount_popup_variant_7 = 2131558549;
    public static final int discount_popup_variant_8 = 2131558550;
    public static final int discount_popup_variant_9 = 2131558551;
    /**
     * exit_popup_ad precedes exit_popup_ad_v2 by the prefix rule, and the three
     * subscription_discount versions close the exit_popup_ group at 2131558567 to 2131558570.
     */
    public static final int exit_popup_ad = 2131558561;
    public static final int exit_popup_ad_v2 = 2131558562;
    public static final int exit_popup_fallback = 2131558563;
    public static final int exit_popup_inapp_discount = 2131558564;
    public static final int exit_popup_inapp_discount_v2 = 2131558565;
    public static final int exit_popup_offer = 2131558566;
    public static final int exit_popup_subscription_discount = 2131558567;
    public static final int exit_popup_subscription_discount_v2 = 2131558568;
    public static final int exit_popup_subscription_discount_v3 = 2131558569;
    public static final int exit_popup_subscription_discount_v4 = 2131558570;
    /**
     * floating_timer_view_01 to _07 are consecutive, and floating_timer_view_dynamic (2131558578)
     * follows them because digits sort before letters.
     */
    public static final int floating_timer_view_01 = 2131558571;
    public static final int floating_timer_view_02 = 2131558572;
    public static final int floating_timer_view_03 = 2131558573;
    public static final int floating_timer_view_04 = 2131558574;
    public static final int floating_timer_view_05 = 2131558575;
    public static final int floating_timer_view_06 = 2131558576;
    public static final int floating_timer_view_07 = 2131558577;
    public static final int floating_timer_view_dynamic = 2131558578;
    /**
     * The four full_screen_discount_variant_ ids run from 2131558589 to 2131558592.
     */
    public static final int full_screen_discount_variant_1 = 2131558589;
    public static final int full_screen_discount_variant_2 = 2131558590;
    public static final int full_screen_discount_variant_3 = 2131558591;
    public static final int full_screen_discount_variant_4 = 2131558592;
    public static final int item_benefits_value_prop_cell = 2131558598;
    public static final int item_compare_row_multi_plan = 2131558599;
    /**
     * item_free_paid_2_row precedes item_free_paid_feature_row because '2' sorts before 'f', and
     * both precede item_freetrial_ names because '_' sorts before 't'.
     */
    public static final int item_free_paid_2_row = 2131558600;
    public static final int item_free_paid_feature_row = 2131558601;
    public static final int item_freetrial_benefit = 2131558602;
    public static final int item_freetrial_plan_card = 2131558603;
    public static final int item_freetrial_plan_card_horizontal = 2131558604;
    /**
     * Each skeleton layout has its own id apart from its plan card layout, so
     * item_freetrial_plan_card (2131558603) and item_freetrial_plan_card_skeleton (2131558605)
     * cannot be swapped.
     */
    public static final int item_freetrial_plan_card_skeleton = 2131558605;
    public static final int item_freetrial_plan_card_skeleton_horizontal = 2131558606;
    public static final int item_freetrial_trial_step_1 = 2131558607;
    public static final int item_freetrial_trial_step_2 = 2131558608;
    public static final int item_freetrial_trial_step_3 = 2131558609;
    public static final int item_paywall_benefit = 2131558611;
    public static final int item_paywall_top_content_skeleton_row = 2131558612;
    public static final int item_plan_card_selectable = 2131558613;
    public static final int item_plan_card_selectable_horizontal = 2131558614;
    public static final int item_plan_card_un_selectable = 2131558615;
    public static final int item_plan_card_un_selectable_horizontal = 2131558616;
    public static final int item_plan_segment_skeleton = 2131558617;
    public static final int item_rv_go_pro_feature = 2131558618;
    public static final int item_single_plan_compare_row = 2131558619;
    public static final int item_slider_hero_slide = 2131558620;
    public static final int item_trial_image_text_benefit_slide = 2131558622;
    /**
     * The four pro_card_native_ ids are consecutive, 2131558824 to 2131558827.
     */
    public static final int pro_card_native_01 = 2131558824;
    public static final int pro_card_native_02 = 2131558825;
    public static final int pro_card_native_03 = 2131558826;
    public static final int pro_card_native_04 = 2131558827;
    public static final int remove_ad_banner_variant_01 = 2131558829;
    public static final int remove_ad_banner_variant_02 = 2131558830;
    public static final int remove_ad_banner_variant_03 = 2131558831;
    public static final int remove_ad_banner_variant_04 = 2131558832;
    public static final int remove_ads_card_compact_badge = 2131558833;
    public static final int remove_ads_card_compact_megaphone = 2131558834;
    public static final int remove_ads_card_glass_cta = 2131558835;
    public static final int remove_ads_card_promo_megaphone = 2131558836;
    /**
     * remove_ads_fullscreen_ sorts before remove_ads_popup_ because 'f' comes before 'p'.
     */
    public static final int remove_ads_fullscreen_variant_1 = 2131558837;
    public static final int remove_ads_fullscreen_variant_2 = 2131558838;
    public static final int remove_ads_popup_variant_2 = 2131558839;
    public static final int remove_ads_popup_variant_3 = 2131558840;
    public static final int rewarded_vs_go_pro_popup_variant_1 = 2131558841;
    public static final int rewarded_vs_go_pro_popup_variant_2 = 2131558842;
    /**
     * variant_b1_standard_banner precedes variant_benefits_value_prop because '1' sorts before
     * 'e'.
     */
    public static final int variant_b1_standard_banner = 2131558859;
    public static final int variant_benefits_value_prop = 2131558860;
    public static final int variant_emoji_freetrial = 2131558861;
    public static final int variant_free_paid_1 = 2131558862;
    public static final int variant_free_paid_2 = 2131558863;
    public static final int variant_free_trial = 2131558864;
    public static final int variant_hero_image_plans = 2131558865;
    public static final int variant_multi_plan_compare = 2131558866;
    /**
     * The numbered variant_pro_card_ names use two-digit suffixes, so 07, 10 and 12 keep numeric
     * order, and variant_pro_card_discount_banner (2131558875) follows them since letters sort
     * after digits.
     */
    public static final int variant_pro_card_01 = 2131558867;
    public static final int variant_pro_card_02_large = 2131558868;
    public static final int variant_pro_card_04_unlock_light = 2131558869;
    public static final int variant_pro_card_05 = 2131558870;
    public static final int variant_pro_card_06_unlock_timer = 2131558871;
    public static final int variant_pro_card_07_unlock_large = 2131558872;
    public static final int variant_pro_card_10_side_illustration = 2131558873;
    public static final int variant_pro_card_12_discount_offer = 2131558874;
    public static final int variant_pro_card_discount_banner = 2131558875;
    public static final int variant_single_plan_freetrial = 2131558876;
    public static final int variant_slider_image_animation_paywall = 2131558877;
    public static final int variant_static_image_animation_paywall = 2131558878;
    public static final int variant_timeline_freetrial = 2131558879;
    public static final int variant_trial_image_text = 2131558880;
    public static final int variant_trial_value_prop = 2131558881;
    public static final int view_custom_switch = 2131558882;
    /**
     * The viriant_ names sort after view_custom_switch because 'e' comes before 'r'; they must be
     * referenced with this exact spelling, and viriant_discount_banner_04 (2131558885) is the
     * largest value here.
     */
    public static final int viriant_discount_banner_02 = 2131558883;
    public static final int viriant_discount_banner_03 = 2131558884;
    public static final int viriant_discount_banner_04 = 2131558885;
}
