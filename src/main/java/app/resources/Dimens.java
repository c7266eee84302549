/*
 * Holds the integer ids of dimension resources as named constants, so code can pass a name such as
 * button_height to a resource lookup instead of a bare number. Every field is a public static
 * final int with a literal value, so the Java compiler copies the value into each class that reads
 * it, and a class built against an old value keeps it until that class is rebuilt. Fields are
 * listed in case-sensitive lexical name order, and their values rise strictly in the same order
 * with no value repeated. The class is abstract, so it cannot be instantiated directly, and it has
 * no methods or mutable state.
 */
package app.resources;

/**
 * Dimension resource ids ({@code R.dimen}).
 */
public abstract class Dimens {

    /**
     * badge_corner_radius and benefits_value_prop_hero_height hold consecutive values, 2131166096
     * and 2131166097; each constant is an id that is resolved to a size elsewhere, not a size
     * itself.
     */
    public static final int badge_corner_radius = 2131166096;
    public static final int benefits_value_prop_hero_height = 2131166097;
    public static final int bottom_sheet_radius = 2131166106;
    /**
     * button_corner_radius, button_height and button_radius are three distinct ids (2131166109,
     * 2131166110, 2131166111), so swapping one similar-looking name for another changes which
     * resource is read.
     */
    public static final int button_corner_radius = 2131166109;
    public static final int button_height = 2131166110;
    public static final int button_radius = 2131166111;
    public static final int card_corner_radius = 2131166114;
    public static final int coordinator_paywall_collapsed_min_height = 2131166126;
    public static final int coordinator_pinned_header_top_offset = 2131166127;
    public static final int counter_txt_size = 2131166128;
    /**
     * dialogPadding keeps its camelCase spelling as part of the identifier; it sorts between
     * counter_txt_size and the discount_banner entries because the names first differ at lowercase
     * letters ('a' before 's'), before the capital P is reached.
     */
    public static final int dialogPadding = 2131166187;
    public static final int discount_banner_01_icon_height = 2131166195;
    public static final int discount_banner_01_icon_width = 2131166196;
    public static final int discount_banner_01_min_height = 2131166197;
    /**
     * The discount_banner_02 entries form one unbroken run from 2131166198 to 2131166205, one id
     * per name, in the same order as their names.
     */
    public static final int discount_banner_02_close_size = 2131166198;
    public static final int discount_banner_02_min_height = 2131166199;
    public static final int discount_banner_02_timer_cell_padding = 2131166200;
    public static final int discount_banner_02_timer_cell_radius = 2131166201;
    public static final int discount_banner_02_timer_cell_size = 2131166202;
    public static final int discount_banner_02_timer_cell_stroke = 2131166203;
    public static final int discount_banner_02_timer_container_height = 2131166204;
    public static final int discount_banner_02_timer_gap = 2131166205;
    /**
     * discount_banner_03_height (2131166210) follows the gift entries because 'h' sorts after 'g',
     * even though it reads as the block's main size.
     */
    public static final int discount_banner_03_cta_min_width = 2131166206;
    public static final int discount_banner_03_gift_height = 2131166207;
    public static final int discount_banner_03_gift_margin_top = 2131166208;
    public static final int discount_banner_03_gift_width = 2131166209;
    public static final int discount_banner_03_height = 2131166210;
    /**
     * The unnumbered discount_banner_ entries come after every 01 to 03 entry because digits sort
     * before letters, which is why discount_banner_cta_min_width (2131166211) follows
     * discount_banner_03_height (2131166210).
     */
    public static final int discount_banner_cta_min_width = 2131166211;
    public static final int discount_banner_dot_size = 2131166212;
    public static final int discount_banner_gift_height = 2131166213;
    public static final int discount_banner_gift_lg_height = 2131166214;
    public static final int discount_banner_gift_lg_timer_height = 2131166215;
    public static final int discount_banner_gift_lg_timer_width = 2131166216;
    public static final int discount_banner_gift_lg_width = 2131166217;
    public static final int discount_banner_gift_md_height = 2131166218;
    public static final int discount_banner_gift_md_width = 2131166219;
    public static final int discount_banner_gift_width = 2131166220;
    public static final int discount_banner_large_height = 2131166221;
    public static final int discount_banner_medium_height = 2131166222;
    public static final int discount_banner_new_year_height = 2131166223;
    public static final int discount_banner_small_height = 2131166224;
    /**
     * The timer cell, colon, dark-cell and glass-cell ids run from 2131166225 to 2131166229,
     * ordered by the word after timer_, so cell_radius precedes cell_size and colon_width.
     */
    public static final int discount_banner_timer_cell_radius = 2131166225;
    public static final int discount_banner_timer_cell_size = 2131166226;
    public static final int discount_banner_timer_colon_width = 2131166227;
    public static final int discount_banner_timer_dark_cell_size = 2131166228;
    public static final int discount_banner_timer_glass_cell_size = 2131166229;
    public static final int edit_text_bg_radius = 2131166234;
    /**
     * The three floating badge pairs run from 2131166246 to 2131166251; in each pair height
     * precedes width because 'h' sorts before 'w'.
     */
    public static final int floating_badge_v1_height = 2131166246;
    public static final int floating_badge_v1_width = 2131166247;
    public static final int floating_badge_v2_height = 2131166248;
    public static final int floating_badge_v2_width = 2131166249;
    public static final int floating_badge_v3_height = 2131166250;
    public static final int floating_badge_v3_width = 2131166251;
    public static final int floating_view_default_margin = 2131166252;
    /**
     * free_paid_2_pro_column_fade_height sorts before freetrial_card_spacing because '_' comes
     * before 't' in character order.
     */
    public static final int free_paid_2_pro_column_fade_height = 2131166253;
    public static final int freetrial_card_spacing = 2131166254;
    public static final int full_screen_discount_cta_margin_horizontal = 2131166255;
    public static final int full_screen_discount_first_renewal_margin_top = 2131166256;
    public static final int full_screen_discount_footer_divider_margin_horizontal = 2131166257;
    public static final int full_screen_discount_footer_links_margin_top = 2131166258;
    public static final int full_screen_discount_footer_padding_bottom = 2131166259;
    public static final int full_screen_discount_headline_margin_top = 2131166260;
    public static final int full_screen_discount_old_price_margin_top = 2131166261;
    public static final int full_screen_discount_price_card_margin_bottom = 2131166262;
    public static final int full_screen_discount_price_card_margin_top = 2131166263;
    public static final int full_screen_discount_text_line_spacing_extra = 2131166264;
    public static final int full_screen_discount_time_info_margin_start = 2131166265;
    /**
     * Every full_screen_discount_v5_ id lies between time_info_margin_start and the plain
     * width_percent entries, because 'v' sorts after 't' and before 'w'; the v5 width-percent ids
     * are 2131166274 to 2131166278.
     */
    public static final int full_screen_discount_v5_close_margin_end = 2131166266;
    public static final int full_screen_discount_v5_close_margin_top = 2131166267;
    public static final int full_screen_discount_v5_cta_height = 2131166268;
    public static final int full_screen_discount_v5_headline_margin_top = 2131166269;
    public static final int full_screen_discount_v5_hero_margin_top = 2131166270;
    public static final int full_screen_discount_v5_price_card_margin_top = 2131166271;
    public static final int full_screen_discount_v5_recurring_margin_bottom = 2131166272;
    public static final int full_screen_discount_v5_recurring_margin_top = 2131166273;
    public static final int full_screen_discount_v5_width_percent_content = 2131166274;
    public static final int full_screen_discount_v5_width_percent_hero = 2131166275;
    public static final int full_screen_discount_v5_width_percent_price_card = 2131166276;
    public static final int full_screen_discount_v5_width_percent_price_row = 2131166277;
    public static final int full_screen_discount_v5_width_percent_recurring = 2131166278;
    /**
     * Although these names say percent, each field still holds an integer id like the rest;
     * whatever value it points to is read through that id, not from this constant.
     */
    public static final int full_screen_discount_width_percent_content = 2131166279;
    public static final int full_screen_discount_width_percent_price_card = 2131166280;
    public static final int full_screen_discount_width_percent_price_row = 2131166281;
    public static final int full_screen_discount_width_percent_recurring = 2131166282;
    /**
     * The number in a gap_ name is only part of the name, so gap_12 holds the id 2131166283, not
     * 12; the names sort as text, putting gap_4 (2131166287) and gap_8 (2131166288) after gap_24
     * (2131166286).
     */
    public static final int gap_12 = 2131166283;
    public static final int gap_16 = 2131166284;
    public static final int gap_18 = 2131166285;
    public static final int gap_24 = 2131166286;
    public static final int gap_4 = 2131166287;
    public static final int gap_8 = 2131166288;
    /**
     * grid_item_corner, grid_item_size and grid_item_text_size are consecutive ids, 2131166289 to
     * 2131166291.
     */
    public static final int grid_item_corner = 2131166289;
    public static final int grid_item_size = 2131166290;
    public static final int grid_item_text_size = 2131166291;
    public static final int headline_text_size = 2131166292;
    public static final int iap_freetrial_cta_half_corner = 2131166300;
    public static final int item_my_files_radius = 2131166302;
    public static final int logo_size = 2131166306;
    /**
     * main_button_height (2131166921) follows logo_size (2131166306); values keep rising with name
     * order, but not always by one.
     */
    public static final int main_button_height = 2131166921;
    public static final int main_button_radius = 2131166922;
    public static final int main_button_txt_size = 2131166923;
    public static final int margin_close_top = 2131166926;
    public static final int margin_global_horizontal = 2131166927;
    public static final int margin_header_top = 2131166928;
    /**
     * negative_btn_stroke_width (2131167181) sits between margin_header_top and the padding_
     * entries only because of name order.
     */
    public static final int negative_btn_stroke_width = 2131167181;
    /**
     * The padding_ ids run without a break from 2131167197 to 2131167203, grouped by btn, card and
     * sheet, each subgroup in its own lexical order.
     */
    public static final int padding_btn_horizontal = 2131167197;
    public static final int padding_btn_vertical = 2131167198;
    public static final int padding_card_bottom = 2131167199;
    public static final int padding_card_horizontal = 2131167200;
    public static final int padding_card_top = 2131167201;
    public static final int padding_sheet_bottom = 2131167202;
    public static final int padding_sheet_top = 2131167203;
    /**
     * The popup_menu_ ids are consecutive, 2131167204 to 2131167208, ending with
     * popup_menu_radius.
     */
    public static final int popup_menu_divider_height = 2131167204;
    public static final int popup_menu_item_height = 2131167205;
    public static final int popup_menu_item_horizontal_padding = 2131167206;
    public static final int popup_menu_item_txt_size = 2131167207;
    public static final int popup_menu_radius = 2131167208;
    public static final int premium_btn_bg_radius = 2131167226;
    public static final int premium_divider_height = 2131167227;
    public static final int premium_divider_width = 2131167228;
    public static final int premium_info_txt_size = 2131167229;
    public static final int pro_badge_padding_horizontal = 2131167230;
    public static final int pro_badge_padding_vertical = 2131167231;
    /**
     * The pro_card_native_01 ids run from 2131167232 to 2131167237, with gift sizes before the
     * card height because 'g' sorts before 'h'.
     */
    public static final int pro_card_native_01_gift_height = 2131167232;
    public static final int pro_card_native_01_gift_width = 2131167233;
    public static final int pro_card_native_01_height = 2131167234;
    public static final int pro_card_native_01_icon = 2131167235;
    public static final int pro_card_native_01_sparkle_height = 2131167236;
    public static final int pro_card_native_01_sparkle_width = 2131167237;
    public static final int pro_icon_size = 2131167238;
    public static final int radius_listing = 2131167239;
    /**
     * Every remove_ad_banner_ entry comes before the remove_ads_v2_ entries because '_' sorts
     * before 's', so remove_ad_banner_timer_colon_width is 2131167256 and
     * remove_ads_v2_badge_start_inset is 2131167257.
     */
    public static final int remove_ad_banner_centered_min_height = 2131167241;
    public static final int remove_ad_banner_compact_min_height = 2131167242;
    public static final int remove_ad_banner_cta_arrow_size = 2131167243;
    public static final int remove_ad_banner_dot_size = 2131167244;
    public static final int remove_ad_banner_gift_height = 2131167245;
    public static final int remove_ad_banner_gift_width = 2131167246;
    public static final int remove_ad_banner_glass_radius = 2131167247;
    public static final int remove_ad_banner_hero_height = 2131167248;
    public static final int remove_ad_banner_hero_width = 2131167249;
    public static final int remove_ad_banner_icon_height = 2131167250;
    public static final int remove_ad_banner_icon_slot = 2131167251;
    public static final int remove_ad_banner_icon_width = 2131167252;
    public static final int remove_ad_banner_large_height = 2131167253;
    public static final int remove_ad_banner_timer_cell_radius = 2131167254;
    public static final int remove_ad_banner_timer_cell_size = 2131167255;
    public static final int remove_ad_banner_timer_colon_width = 2131167256;
    public static final int remove_ads_v2_badge_start_inset = 2131167257;
    public static final int remove_ads_v2_footer_horizontal_pad = 2131167258;
    public static final int remove_ads_v2_gap_below_illustration = 2131167259;
    public static final int remove_ads_v2_gap_subtitle_to_card = 2131167260;
    public static final int remove_ads_v2_headline_horizontal_inset = 2131167261;
    public static final int remove_ads_v2_illustration_height = 2131167262;
    public static final int remove_ads_v2_illustration_top = 2131167263;
    public static final int screenPadding = 2131167265;
    /**
     * The slider_hero_ ids run from 2131167275 to 2131167285; peek_padding_end precedes
     * peek_padding_start because 'e' sorts before 's'.
     */
    public static final int slider_hero_card_corner = 2131167275;
    public static final int slider_hero_card_max_width = 2131167276;
    public static final int slider_hero_height = 2131167277;
    public static final int slider_hero_indicator_margin_top = 2131167278;
    public static final int slider_hero_page_gap = 2131167279;
    public static final int slider_hero_peek_padding_end = 2131167280;
    public static final int slider_hero_peek_padding_start = 2131167281;
    public static final int slider_hero_pill_margin = 2131167282;
    public static final int slider_hero_pill_padding_horizontal = 2131167283;
    public static final int slider_hero_pill_padding_vertical = 2131167284;
    public static final int slider_hero_to_choose_plan_margin = 2131167285;
    /**
     * The static_ ids come in two runs: 2131167302 and 2131167303, then 2131167304 and 2131167305
     * for the static_paywall_ pair.
     */
    public static final int static_image_animation_benefits_column_max_width = 2131167302;
    public static final int static_media_paywall_hero_size = 2131167303;
    public static final int static_paywall_collapsed_min_height = 2131167304;
    public static final int static_paywall_content_footer_padding = 2131167305;
    /**
     * All text_size_ suffixes have two digits, so text order and numeric order agree here, unlike
     * gap_; the ids run from 2131167313 for text_size_10 to 2131167318 for text_size_24.
     */
    public static final int text_size_10 = 2131167313;
    public static final int text_size_12 = 2131167314;
    public static final int text_size_14 = 2131167315;
    public static final int text_size_18 = 2131167316;
    public static final int text_size_20 = 2131167317;
    public static final int text_size_24 = 2131167318;
    public static final int title_text_size = 2131167319;
    /**
     * The trial_ entries close the class; trial_image_text_central_hero_max_width, 2131167335, is
     * its largest value.
     */
    public static final int trial_benefit_card_inner_margin = 2131167332;
    public static final int trial_benefit_peek_padding_end = 2131167333;
    public static final int trial_benefit_peek_padding_start = 2131167334;
    public static final int trial_image_text_central_hero_max_width = 2131167335;
}
