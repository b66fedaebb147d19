/*
 * Describes a fixed set of companies, each with a numeric id, a display name and an Android
 * drawable resource id for its logo. A private static SparseArray is filled once at class load so
 * each entry can be reached by its numeric id. The three getters return the values passed to the
 * constructor unchanged.
 */
package com.by.mato.rolan.startUp.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum CompanyDetail {
    ROLAN(0, "Company Alpha", R.drawable.logo_rolan),
    NIVO_EKO(1, "Company Beta", R.drawable.logo_nivoeko),
    NIGRAD(2, "Company Gamma", R.drawable.logo_nigrad),
    LINEAL(3, "Company Delta", R.drawable.logo_lineal),
    VILKOGRAD(4, "Company Epsilon", R.drawable.logo_vilkograd),
    VGP_PTUJ(5, "Company Zeta", R.drawable.logo_vgp_ptuj),
    OS_BLED(6, "Company Eta", R.drawable.logo_os_bled),
    KZ_PTUJ(7, "Company Theta", R.drawable.logo_kz_ptuj),
    AMB(8, "Company Iota", R.drawable.logo_amb),
    MIEB(9, "Company Kappa", R.drawable.logo_rolan),
    EKOTINVEST(10, "Company Lambda", R.drawable.logo_elotinvest),
    KODILA(11, "Company Mu", R.drawable.logo_kodila),
    GRADIS(12, "Company Nu", R.drawable.logo_gradis),
    HOSEKRA(13, "Company Xi", R.drawable.logo_hosekra),
    BIROPLAST(14, "Company Omicron", R.drawable.logo_biroplast),
    MANTO(15, "Company Pi", R.drawable.logo_manto),
    NTR(16, "Company Rho", R.drawable.logo_ntr),
    MARLES(17,"Company Sigma",R.drawable.logo_marles),
    KOTA(18,"Company Tau",R.drawable.logo_kota),
    RIHTER(19,"Company Upsilon",R.drawable.logo_rihter),
    ATLAS(20,"Company Phi",R.drawable.logo_atlas),
    MNOM(21,"Company Chi",R.drawable.logo_mnom),
    STUDENTSKI_DOMOVI_MB(22,"Company Psi",R.drawable.logo_studentski_domovi_mb)
    ;
    /**
     * Keyed by getValue(). SparseArray.put replaces the entry on an equal key, so two constants
     * with the same number would leave only the later one. The ids 0 to 22 used here are all
     * distinct.
     */
    private static final SparseArray<CompanyDetail> values = new SparseArray<>();

    // Index all entries by their numeric value
    static {
        // Enum constants are created before this static block runs, so values() already returns
        // all 23 entries at this point.
        for (CompanyDetail companyDetail : CompanyDetail.values()) {
            values.put(companyDetail.getValue(), companyDetail);
        }
    }

    private final int value;
    private final String name;
    /**
     * A drawable resource id from R, not image data. The constructor receives it as img.
     */
    private final int logo;

    CompanyDetail(int value, String name, int img) {
        this.value = value;
        this.name = name;
        this.logo = img;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getLogo() {
        return logo;
    }
}
