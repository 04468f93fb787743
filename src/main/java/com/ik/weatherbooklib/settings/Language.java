/*
 * Lists the selectable languages, each pairing a short code with the string resource id of its
 * label. WeatherPreferenceManager stores the short code, and findByShortName turns a stored or
 * locale code back into a constant.
 */
package com.ik.weatherbooklib.settings;

import com.ik.weatherbooklib.settings.view.Switchable;

import unnamed.ResourceIds;

public enum Language implements Switchable<Language> {
    RU("ru", ResourceIds.string.settings_language_ru),
    EN("en", ResourceIds.string.settings_language_en),
    UK("uk", ResourceIds.string.settings_language_uk),
    FR("fr", ResourceIds.string.settings_language_fr),
    ES("es", ResourceIds.string.settings_language_es),
    IT("it", ResourceIds.string.settings_language_it),
    DE("de", ResourceIds.string.settings_language_de),
    JA("ja", ResourceIds.string.settings_language_ja),
    NL("nl", ResourceIds.string.settings_language_nl),
    PT("pt", ResourceIds.string.settings_language_pt),
    DA("da", ResourceIds.string.settings_language_da),
    FI("fi", ResourceIds.string.settings_language_fi),
    NB("nb", ResourceIds.string.settings_language_nb),
    SV("sv", ResourceIds.string.settings_language_sv),
    KO("ko", ResourceIds.string.settings_language_ko),
    ZH("zh", ResourceIds.string.settings_language_zh),
    PL("pl", ResourceIds.string.settings_language_pl),
    TR("tr", ResourceIds.string.settings_language_tr),
    HR("hr", ResourceIds.string.settings_language_hr),
    CS("cs", ResourceIds.string.settings_language_cs),
    EL("el", ResourceIds.string.settings_language_el),
    RO("ro", ResourceIds.string.settings_language_ro),
    SK("sk", ResourceIds.string.settings_language_sk),
    TH("th", ResourceIds.string.settings_language_th),
    IN("in", ResourceIds.string.settings_language_in),
    MS("ms", ResourceIds.string.settings_language_ms),
    CA("CA", ResourceIds.string.settings_language_ca),
    HU("HU", ResourceIds.string.settings_language_hu),
    VI("vi", ResourceIds.string.settings_language_vi),
    KU("ku", ResourceIds.string.settings_language_ku);

    private final int resourceId;
    /**
     * Short code used for storage and lookup. It is compared ignoring case, so "ca" and "CA" both
     * find CA.
     */
    private final String languageName;

    Language(String languageName, int resourceId) {
        this.languageName = languageName;
        this.resourceId = resourceId;
    }

    /**
     * Scans the constants in declaration order and returns the first whose short code equals value
     * in any case. A null or unknown code falls back to EN, so "xx" gives EN.
     */
    public static Language findByShortName(String value) {
        for (Language lang : Language.values()) {
            if (lang.getShortName().equalsIgnoreCase(value)) {
                return lang;
            }
        }
        return Language.EN;
    }

    public String getShortName() {
        return languageName;
    }

    /**
     * Returns the label's string resource id rather than its text.
     */
    @Override
    public int title() {
        return resourceId;
    }

    /**
     * Returns the constant itself, so Switchable code typed on Language gets the concrete setting
     * back.
     */
    @Override
    public Language value() {
        return this;
    }
}
