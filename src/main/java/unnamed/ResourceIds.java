/*
 * Gives each kind of R id its own nested holder class, so code reaches an id as, say,
 * LayoutIds.activity_city or ViewIds.city_list instead of through R directly. Every field is just
 * the int, or for the two styleable arrays the int[], that R holds. Nothing here loads a resource;
 * that still takes a Context's Resources, an inflater or a view tree. Because each field reads its
 * R constant by name, renaming or deleting a resource in the XML stops the matching line here from
 * compiling until it is changed too.
 */
package unnamed;

/**
 * Resource ids grouped by kind, each field the aapt R constant of the same name.
 */
public final class ResourceIds {
    /**
     * Layout ids for setContentView or LayoutInflater.inflate. Each inflation builds a new view
     * tree, and the ViewIds entries a layout declares exist only inside a tree inflated from it.
     * Some names recur in other groups: splash is both a layout here and a view id in ViewIds, as
     * two different ints.
     */
    public static final class LayoutIds {
        public static final int activity_base = R.layout.activity_base;
        public static final int activity_city = R.layout.activity_city;
        public static final int activity_settings = R.layout.activity_settings;
        public static final int activity_start = R.layout.activity_start;
        public static final int footer_city_list = R.layout.footer_city_list;
        public static final int fragment_info_airport_weather_statistics = R.layout.fragment_info_airport_weather_statistics;
        /**
         * infodialog1 to infodialog4 and infodialog_main are five separate layouts. Code that
         * picks one by number has to map the number to a field itself, since fields cannot be
         * indexed.
         */
        public static final int infodialog1 = R.layout.infodialog1;
        public static final int infodialog2 = R.layout.infodialog2;
        public static final int infodialog3 = R.layout.infodialog3;
        public static final int infodialog4 = R.layout.infodialog4;
        public static final int infodialog_main = R.layout.infodialog_main;
        public static final int item_timeline = R.layout.item_timeline;
        public static final int item_weather_pager = R.layout.item_weather_pager;
        public static final int item_weather_pager_collapsed = R.layout.item_weather_pager_collapsed;
        public static final int splash = R.layout.splash;
        public static final int view_addinfo = R.layout.view_addinfo;
        public static final int view_menu = R.layout.view_menu;
        public static final int view_multiswitcher = R.layout.view_multiswitcher;
        public static final int view_switcher = R.layout.view_switcher;
        public static final int view_timeline = R.layout.view_timeline;
        public static final int widget_layout = R.layout.widget_layout;
    }

    /**
     * View ids for findViewById, which searches only the tree it is called on and returns null
     * when the id is absent. An id whose layout was not inflated into that tree therefore yields
     * null rather than an error. The same id may be declared in several layouts; the view found is
     * the one in the tree being searched.
     */
    public static final class ViewIds {
        public static final int animation_switcher = R.id.animation_switcher;
        public static final int base = R.id.base;
        public static final int base_menu = R.id.base_menu;
        public static final int base_menu_buttons = R.id.base_menu_buttons;
        public static final int base_menu_citylist = R.id.base_menu_citylist;
        public static final int base_menu_settings = R.id.base_menu_settings;
        public static final int base_menu_statistic = R.id.base_menu_statistic;
        public static final int base_menu_switcher = R.id.base_menu_switcher;
        public static final int bt_back = R.id.bt_back;
        public static final int button_back = R.id.button_back;
        public static final int city_list = R.id.city_list;
        public static final int city_name = R.id.city_name;
        public static final int close = R.id.close;
        public static final int date = R.id.date;
        public static final int day_table = R.id.day_table;
        public static final int description = R.id.description;
        public static final int final_info = R.id.final_info;
        public static final int first_row = R.id.first_row;
        public static final int fourth_row = R.id.fourth_row;
        public static final int fragment_city_search = R.id.fragment_city_search;
        public static final int icon_averageweather = R.id.icon_averageweather;
        public static final int icon_block = R.id.icon_block;
        public static final int icon_rainfallamount = R.id.icon_rainfallamount;
        public static final int icon_temperature = R.id.icon_temperature;
        public static final int info_cloudcover = R.id.info_cloudcover;
        public static final int info_humidity = R.id.info_humidity;
        public static final int info_indicator = R.id.info_indicator;
        public static final int info_pager = R.id.info_pager;
        public static final int info_percipitation = R.id.info_percipitation;
        public static final int info_pressure = R.id.info_pressure;
        public static final int info_sunrise = R.id.info_sunrise;
        public static final int info_sunset = R.id.info_sunset;
        public static final int info_visibility = R.id.info_visibility;
        public static final int info_wind = R.id.info_wind;
        public static final int language_switcher = R.id.language_switcher;
        public static final int loading = R.id.loading;
        public static final int main = R.id.main;
        public static final int page_top = R.id.page_top;
        public static final int progress = R.id.progress;
        public static final int root_view = R.id.root_view;
        public static final int second_row = R.id.second_row;
        public static final int slider = R.id.slider;
        public static final int splash = R.id.splash;
        public static final int state_switcher = R.id.state_switcher;
        public static final int switch_items = R.id.switch_items;
        public static final int switch_off = R.id.switch_off;
        public static final int switch_on = R.id.switch_on;
        public static final int switch_text = R.id.switch_text;
        public static final int switcher = R.id.switcher;
        public static final int switcher_button_current = R.id.switcher_button_current;
        public static final int switcher_mode_toggle = R.id.switcher_mode_toggle;
        public static final int switcher_slider = R.id.switcher_slider;
        /**
         * Distinct from ArrayIds.temperature: the name is the same, but one is a view id and the
         * other an array resource, so the holder class decides which int is meant.
         */
        public static final int temperature = R.id.temperature;
        public static final int third_row = R.id.third_row;
        public static final int time_line_scroller = R.id.time_line_scroller;
        public static final int time_line_view = R.id.time_line_view;
        public static final int time_navigation = R.id.time_navigation;
        public static final int title = R.id.title;
        public static final int unit_switcher = R.id.unit_switcher;
        public static final int view_pager = R.id.view_pager;
        public static final int weather_icon = R.id.weather_icon;
        public static final int weather_pager = R.id.weather_pager;
        /**
         * The numbered wiget_ ids come in three sets of five: dayofweek1 to 5, daytemperature1 to
         * 5 and daywicon1 to 5. A caller pairing them by digit has to name each field, since
         * fields cannot be looked up by number. wiget_min15, wiget_min30, wiget_plus15 and
         * wiget_plus30 are separate single ids.
         */
        public static final int wiget_0 = R.id.wiget_0;
        public static final int wiget_dayofweek1 = R.id.wiget_dayofweek1;
        public static final int wiget_dayofweek2 = R.id.wiget_dayofweek2;
        public static final int wiget_dayofweek3 = R.id.wiget_dayofweek3;
        public static final int wiget_dayofweek4 = R.id.wiget_dayofweek4;
        public static final int wiget_dayofweek5 = R.id.wiget_dayofweek5;
        public static final int wiget_daytemperature1 = R.id.wiget_daytemperature1;
        public static final int wiget_daytemperature2 = R.id.wiget_daytemperature2;
        public static final int wiget_daytemperature3 = R.id.wiget_daytemperature3;
        public static final int wiget_daytemperature4 = R.id.wiget_daytemperature4;
        public static final int wiget_daytemperature5 = R.id.wiget_daytemperature5;
        public static final int wiget_daywicon1 = R.id.wiget_daywicon1;
        public static final int wiget_daywicon2 = R.id.wiget_daywicon2;
        public static final int wiget_daywicon3 = R.id.wiget_daywicon3;
        public static final int wiget_daywicon4 = R.id.wiget_daywicon4;
        public static final int wiget_daywicon5 = R.id.wiget_daywicon5;
        public static final int wiget_main = R.id.wiget_main;
        public static final int wiget_min15 = R.id.wiget_min15;
        public static final int wiget_min30 = R.id.wiget_min30;
        public static final int wiget_plus15 = R.id.wiget_plus15;
        public static final int wiget_plus30 = R.id.wiget_plus30;
        public static final int wiget_progress = R.id.wiget_progress;
        public static final int wiget_today_city = R.id.wiget_today_city;
        public static final int wiget_today_temperature = R.id.wiget_today_temperature;
        public static final int wiget_today_weatherdiscription = R.id.wiget_today_weatherdiscription;
        public static final int wiget_today_weathericon = R.id.wiget_today_weathericon;
        public static final int wiget_update = R.id.wiget_update;
    }

    /**
     * String ids resolved with getString, or getText for styled text, against the current
     * configuration, so the same id gives different text when the locale changes. String ids are
     * split across three holders, StringIds, string and Strings, all reading R.string, so finding
     * a string's id can mean checking each of them.
     */
    public static final class StringIds {
        public static final int city_delete_dialog_negative = R.string.city_delete_dialog_negative;
        public static final int city_delete_dialog_positive = R.string.city_delete_dialog_positive;
        public static final int city_delete_dialog_title = R.string.city_delete_dialog_title;
        public static final int connection_dialog_negative = R.string.connection_dialog_negative;
        public static final int connection_dialog_positive = R.string.connection_dialog_positive;
        public static final int connection_dialog_title = R.string.connection_dialog_title;
        public static final int monthly_avg_abs_max = R.string.monthly_avg_abs_max;
        public static final int monthly_avg_abs_min = R.string.monthly_avg_abs_min;
        public static final int monthly_avg_daily_rainfall = R.string.monthly_avg_daily_rainfall;
        public static final int monthly_avg_dry_days = R.string.monthly_avg_dry_days;
        public static final int monthly_avg_max = R.string.monthly_avg_max;
        public static final int monthly_avg_min = R.string.monthly_avg_min;
        public static final int monthly_avg_rainfall = R.string.monthly_avg_rainfall;
        public static final int monthly_avg_rainfall_title = R.string.monthly_avg_rainfall_title;
        public static final int monthly_avg_snow_days = R.string.monthly_avg_snow_days;
        public static final int monthly_avg_temperature = R.string.monthly_avg_temperature;
        public static final int monthly_avg_weather = R.string.monthly_avg_weather;
        public static final int settings_animation_filed = R.string.settings_animation_filed;
        public static final int settings_language_filed = R.string.settings_language_filed;
        public static final int settings_metric_units_filed = R.string.settings_metric_units_filed;
        public static final int toast_error_no_weather = R.string.toast_error_no_weather;
    }

    /**
     * Its fields are reached as ResourceIds.string.x, which reads much like R.string.x but is a
     * separate class holding only the measurement-unit and settings option labels listed here.
     */
    public static final class string {
        public static final int meassurements_am = R.string.meassurements_am;
        public static final int meassurements_inch = R.string.meassurements_inch;
        public static final int meassurements_inhg = R.string.meassurements_inhg;
        public static final int meassurements_km = R.string.meassurements_km;
        public static final int meassurements_kmph = R.string.meassurements_kmph;
        public static final int meassurements_mile = R.string.meassurements_mile;
        public static final int meassurements_mm = R.string.meassurements_mm;
        public static final int meassurements_mmhg = R.string.meassurements_mmhg;
        public static final int meassurements_mph = R.string.meassurements_mph;
        public static final int meassurements_percents = R.string.meassurements_percents;
        public static final int meassurements_pm = R.string.meassurements_pm;
        public static final int settings_animation_off = R.string.settings_animation_off;
        public static final int settings_animation_on = R.string.settings_animation_on;
        /**
         * A language label needs both its string in the XML and a field here under the same name.
         * A field whose R constant is missing stops this class from compiling.
         */
        public static final int settings_language_ca = R.string.settings_language_ca;
        public static final int settings_language_cs = R.string.settings_language_cs;
        public static final int settings_language_da = R.string.settings_language_da;
        public static final int settings_language_de = R.string.settings_language_de;
        public static final int settings_language_el = R.string.settings_language_el;
        public static final int settings_language_en = R.string.settings_language_en;
        public static final int settings_language_es = R.string.settings_language_es;
        public static final int settings_language_fi = R.string.settings_language_fi;
        public static final int settings_language_fr = R.string.settings_language_fr;
        public static final int settings_language_hr = R.string.settings_language_hr;
        public static final int settings_language_hu = R.string.settings_language_hu;
        public static final int settings_language_in = R.string.settings_language_in;
        public static final int settings_language_it = R.string.settings_language_it;
        public static final int settings_language_ja = R.string.settings_language_ja;
        public static final int settings_language_ko = R.string.settings_language_ko;
        public static final int settings_language_ku = R.string.settings_language_ku;
        public static final int settings_language_ms = R.string.settings_language_ms;
        public static final int settings_language_nb = R.string.settings_language_nb;
        public static final int settings_language_nl = R.string.settings_language_nl;
        public static final int settings_language_pl = R.string.settings_language_pl;
        public static final int settings_language_pt = R.string.settings_language_pt;
        public static final int settings_language_ro = R.string.settings_language_ro;
        public static final int settings_language_ru = R.string.settings_language_ru;
        public static final int settings_language_sk = R.string.settings_language_sk;
        public static final int settings_language_sv = R.string.settings_language_sv;
        public static final int settings_language_th = R.string.settings_language_th;
        public static final int settings_language_tr = R.string.settings_language_tr;
        public static final int settings_language_uk = R.string.settings_language_uk;
        public static final int settings_language_vi = R.string.settings_language_vi;
        public static final int settings_language_zh = R.string.settings_language_zh;
        public static final int settings_metric_units_imperial = R.string.settings_metric_units_imperial;
        public static final int settings_metric_units_metric = R.string.settings_metric_units_metric;
    }

    /**
     * Strings named w plus a number. The number lives only in the field name, so going from a
     * number to an id means a lookup the caller writes, such as a switch over the numbers. Codes
     * uses the same suffixes with a code_ prefix, plus a code_384 that has no w384 here, so the
     * two lists are not one-to-one.
     */
    public static final class Strings {
        public static final int w113 = R.string.w113;
        public static final int w116 = R.string.w116;
        public static final int w119 = R.string.w119;
        public static final int w122 = R.string.w122;
        public static final int w143 = R.string.w143;
        public static final int w176 = R.string.w176;
        public static final int w179 = R.string.w179;
        public static final int w182 = R.string.w182;
        public static final int w185 = R.string.w185;
        public static final int w200 = R.string.w200;
        public static final int w227 = R.string.w227;
        public static final int w230 = R.string.w230;
        public static final int w248 = R.string.w248;
        public static final int w260 = R.string.w260;
        public static final int w263 = R.string.w263;
        public static final int w266 = R.string.w266;
        public static final int w281 = R.string.w281;
        public static final int w293 = R.string.w293;
        public static final int w296 = R.string.w296;
        public static final int w299 = R.string.w299;
        public static final int w302 = R.string.w302;
        public static final int w305 = R.string.w305;
        public static final int w308 = R.string.w308;
        public static final int w311 = R.string.w311;
        public static final int w314 = R.string.w314;
        public static final int w317 = R.string.w317;
        public static final int w320 = R.string.w320;
        public static final int w323 = R.string.w323;
        public static final int w326 = R.string.w326;
        public static final int w329 = R.string.w329;
        public static final int w332 = R.string.w332;
        public static final int w335 = R.string.w335;
        public static final int w338 = R.string.w338;
        public static final int w350 = R.string.w350;
        public static final int w353 = R.string.w353;
        public static final int w356 = R.string.w356;
        public static final int w359 = R.string.w359;
        public static final int w362 = R.string.w362;
        public static final int w365 = R.string.w365;
        public static final int w368 = R.string.w368;
        public static final int w371 = R.string.w371;
        public static final int w374 = R.string.w374;
        public static final int w377 = R.string.w377;
        public static final int w386 = R.string.w386;
        public static final int w389 = R.string.w389;
        public static final int w392 = R.string.w392;
        public static final int w395 = R.string.w395;
    }

    /**
     * Animation resource ids for AnimationUtils.loadAnimation, or for a transition call such as
     * overridePendingTransition. loadAnimation builds a new Animation object from the XML on each
     * call, so one loaded instance is shared between views only if the caller reuses it.
     */
    public static final class AnimationIds {
        public static final int anim_opacity = R.anim.anim_opacity;
        public static final int from_bottom = R.anim.from_bottom;
        public static final int from_top = R.anim.from_top;
    }

    /**
     * Array resource ids. The element type is fixed by the XML, not by this int, so the reading
     * call, such as getStringArray, getIntArray or obtainTypedArray, has to match how each array
     * is declared.
     */
    public static final class ArrayIds {
        public static final int days_week = R.array.days_week;
        public static final int months = R.array.months;
        public static final int precipMM = R.array.precipMM;
        public static final int temperature = R.array.temperature;
    }

    /**
     * A dimension id. getDimension returns pixels already scaled for the screen, so for text the
     * value must go to setTextSize(TypedValue.COMPLEX_UNIT_PX, value). Passing it to
     * setTextSize(float), which takes sp, scales it twice: a 16sp dimen read as 32px at scale 2
     * would show as 32sp.
     */
    public static final class DimenIds {
        public static final int text_size_description = R.dimen.text_size_description;
    }

    /**
     * A single drawable id, kept apart from the numbered drawables in Codes although both read
     * R.drawable.
     */
    public static final class DrawableIds {
        public static final int blackback = R.drawable.blackback;
    }

    /**
     * Drawable ids named code_ plus a number. Turning a number into one of these ids takes a
     * lookup written by the caller, the same way as for Strings.
     */
    public static final class Codes {
        public static final int code_113 = R.drawable.code_113;
        public static final int code_116 = R.drawable.code_116;
        public static final int code_119 = R.drawable.code_119;
        public static final int code_122 = R.drawable.code_122;
        public static final int code_143 = R.drawable.code_143;
        public static final int code_176 = R.drawable.code_176;
        public static final int code_179 = R.drawable.code_179;
        public static final int code_182 = R.drawable.code_182;
        public static final int code_185 = R.drawable.code_185;
        public static final int code_200 = R.drawable.code_200;
        public static final int code_227 = R.drawable.code_227;
        public static final int code_230 = R.drawable.code_230;
        public static final int code_248 = R.drawable.code_248;
        public static final int code_260 = R.drawable.code_260;
        public static final int code_263 = R.drawable.code_263;
        public static final int code_266 = R.drawable.code_266;
        public static final int code_281 = R.drawable.code_281;
        public static final int code_293 = R.drawable.code_293;
        public static final int code_296 = R.drawable.code_296;
        public static final int code_299 = R.drawable.code_299;
        public static final int code_302 = R.drawable.code_302;
        public static final int code_305 = R.drawable.code_305;
        public static final int code_308 = R.drawable.code_308;
        public static final int code_311 = R.drawable.code_311;
        public static final int code_314 = R.drawable.code_314;
        public static final int code_317 = R.drawable.code_317;
        public static final int code_320 = R.drawable.code_320;
        public static final int code_323 = R.drawable.code_323;
        public static final int code_326 = R.drawable.code_326;
        public static final int code_329 = R.drawable.code_329;
        public static final int code_332 = R.drawable.code_332;
        public static final int code_335 = R.drawable.code_335;
        public static final int code_338 = R.drawable.code_338;
        public static final int code_350 = R.drawable.code_350;
        public static final int code_353 = R.drawable.code_353;
        public static final int code_356 = R.drawable.code_356;
        public static final int code_359 = R.drawable.code_359;
        public static final int code_362 = R.drawable.code_362;
        public static final int code_365 = R.drawable.code_365;
        public static final int code_368 = R.drawable.code_368;
        public static final int code_371 = R.drawable.code_371;
        public static final int code_374 = R.drawable.code_374;
        public static final int code_377 = R.drawable.code_377;
        public static final int code_384 = R.drawable.code_384;
        public static final int code_386 = R.drawable.code_386;
        public static final int code_389 = R.drawable.code_389;
        public static final int code_392 = R.drawable.code_392;
        public static final int code_395 = R.drawable.code_395;
    }

    /**
     * A color resource id, not a color. It has to be resolved first, e.g. with
     * ContextCompat.getColor, before it reaches setColor or setTextColor(int); otherwise those
     * calls would take the id's int as an ARGB value.
     */
    public static final class ColorIds {
        public static final int settings_button_selected = R.color.settings_button_selected;
    }

    /**
     * The aapt pair for a declare-styleable. The int[] goes to obtainStyledAttributes(attrs,
     * CustomFontTextViews), and CustomFontTextViews_customFont is an index into the TypedArray it
     * returns, e.g. a.getString(CustomFontTextViews_customFont). That TypedArray then has to be
     * recycled. The array field refers to R's own array, not a copy, so writing into it changes
     * R's array as well.
     */
    public static final class StyleableIds {
        public static final int[] CustomFontTextViews = R.styleable.CustomFontTextViews;
        public static final int CustomFontTextViews_customFont = R.styleable.CustomFontTextViews_customFont;
    }

    /**
     * The same shape for SlideToUnlock: one array and two indexes, progressDrawable and
     * thumbDrawable, read with getDrawable(index) from the TypedArray. An index only means
     * something against the array it came with, so these must not be mixed with
     * CustomFontTextViews.
     */
    public static final class Styleable {
        public static final int[] SlideToUnlock = R.styleable.SlideToUnlock;
        public static final int SlideToUnlock_progressDrawable = R.styleable.SlideToUnlock_progressDrawable;
        public static final int SlideToUnlock_thumbDrawable = R.styleable.SlideToUnlock_thumbDrawable;
    }

    /**
     * A style id, applied as a theme through setTheme. That call has to run before setContentView
     * or any inflation, because views read theme attributes when they are created.
     */
    public static final class StyleIds {
        public static final int AppTheme = R.style.AppTheme;
    }

    /**
     * An attribute id, not a value. The value depends on the active theme and is read with
     * getTheme().resolveAttribute(mainFont, typedValue, true) or obtainStyledAttributes, so the
     * same id can give different values under different themes.
     */
    public static final class AttrIds {
        public static final int mainFont = R.attr.mainFont;
    }
}
