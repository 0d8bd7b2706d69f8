/*
 * Lists the colour management data kinds, each with an internal name, file extension keys, a
 * numeric code, an English default name and a localised display name. The static getType(String)
 * maps an extension key back to its kind through a map built once on first use.
 * getDefaultUniqueName picks a default name not already used by a mode's data of that kind.
 * toString joins the name and extensions with pipes.
 */
package onyx.printer;

import java.util.Collection;
import java.util.HashMap;

import onyx.framework.localization.LanguageResourceKey;

@LanguageResourceKey("mediamanager/media")
public enum CMSType {
    /**
     * Display names are fetched from PrintUtils when the enum class initialises, so they stay
     * fixed for the rest of the run.
     */
    LINEAR("LINEAR", new String[] {"Lin"}, 1, "Linearization Table", PrintUtils.getString("linearization_table")),
    INKLIMIT(            "INKLIMIT",            new String[]{"InkLmt"},                    2,                    "Ink Limit Table",                    PrintUtils.getString("ink_limit_table")),
    GREYBAL(            "GREYBAL",             new String[]{"GBTab"},                     3,                    "Grey Balance Calibration",            PrintUtils.getString("grey_balance_calibration")),
    LNMODEL(            "LNMODEL",            new String[]{"LnMM"},                    4,                    "Linearization Media Model",        PrintUtils.getString("linearization_media_model")),
    GBMODEL(            "GBMODEL",            new String[]{"GBMM"},                    5,                    "Grey Balance Media Model",            PrintUtils.getString("grey_balance_media_model")),
    /**
     * ICC is the only kind with two extension keys, so both "Icc" and "Icm" resolve to it unless a
     * later constant reuses one of them.
     */
    ICC(                "ICC",                new String[]{"Icc","Icm"},                6,                    "ICC Profile Table",                PrintUtils.getString("icc_profile_table")),    
    ICCLINK(            "ICCLINK",            new String[]{"IccLnk"},                    7,                    "ICC Link",                            PrintUtils.getString("icc_link")),
    ICCSCANNER(            "ICCSCANNER",        new String[]{"IccScn"},                    8,                    "ICC Scanner",                        PrintUtils.getString("icc_scanner")),         
    GCR(                "GCR",                new String[]{"GCRTab"},                 9,                    "Black Generation Table",            PrintUtils.getString("black_generation_table")),
    ASEP(                "ASEP",                new String[]{"ASep"},                    10,                    "Adobe Separation",                    PrintUtils.getString("adobe_separation")),
    GBPROFILE(            "GBPROFILE",        new String[]{"GBPro"},                    11,                    "Grey Balance Profile",                PrintUtils.getString("grey_balance_profile")),
    GCRPROFILE(            "GCRPROFILE",        new String[]{"GCRPro"},                    12,                    "Black Generation Profile",            PrintUtils.getString("black_generation_profile")),
    DPCONFIG(            "DPCONFIG",            new String[]{"DPCfg"},                     13,                    "Dot Pattern Config",                PrintUtils.getString("dot_pattern_config")),
    LNCALB(                "LNCALB",            new String[]{"Calb"},                    14,                    "Calibration Data",                    PrintUtils.getString("calibration_data")),
    ICCEMU(                "ICCEMU",            new String[]{"IccEmu"},                 15,                    "ICC Device Link Emulation Table",  PrintUtils.getString("icc_device_link_emulation_table")),
    SCET(                "SCET",                new String[]{"NmClr"},                    16,                    "Spot Color Extension Table",        PrintUtils.getString("spot_color_extension_table")),
    INKUSE(                "INKUSE",            new String[]{"InkUse"},                    17,                    "Ink Usage Profile",                PrintUtils.getString("ink_usage_profile")),
    /**
     * This reuses "Icc". ICC2STEP is declared after ICC, so its entry replaces ICC's in the lookup
     * map and getType("Icc") returns ICC2STEP.
     */
    ICC2STEP(            "ICC2STEP",            new String[]{"Icc"},                    18,                    "AccuBoost ICC Profile Table",        PrintUtils.getString("icc_two_stage_profile")),
    INKRESTRICTION(        "INKRESTRICTION",    new String[]{"InkRstr"},                19,                    "Ink Restriction Profile",            PrintUtils.getString("ink_restriction_profile")),
    /**
     * A few kinds carry an empty display name instead of a localised string.
     */
    WHITEINKLIMIT(        "WHITEINKLIMIT",    new String[]{"WhiteInkLimit"},            20,                    "White Ink Limit",                    ""),
    MODEEVAL(            "MODEEVAL",            new String[]{"Eval"},                    21,                    "Mode Eval",                        ""),
    VARDOTCURVES(        "VARDOTCURVES",        new String[]{"VardotCurves"},            22,                    "Vardot Curves",                    ""),
    G7(                    "G7",                new String[]{"NPDC"},                    23,                    "Neutral Print Density Curve",        PrintUtils.getString("neutral_print_density_curve")),
    /**
     * The internal name "G7UPDATE" differs from the constant name, so getName and toString report
     * it without the underscore.
     */
    G7_UPDATE(            "G7UPDATE",            new String[]{"NPDCUpdt"},                24,                    "G7 Update",                        ""),
    CCBASELINE(            "CCBASELINE",        new String[]{"Base"},                    25,                    "ColorCheck Baseline",                PrintUtils.getString("colorcheck_baseline")),
    CCSWATCHDEF(        "CCSWATCHDEF",        new String[]{"BaseSwaDef"},                26,                    "ColorCheck Swatch",                PrintUtils.getString("colorcheck_swatch")),
	DEVICELINK(			"DEVICELINK",		new String[]{"IccDL"},						27,						"DeviceLink Profile",				PrintUtils.getString("devicelink_profile"));

    /**
     * Extension-to-type lookup, built lazily on first use, under getType's lock.
     */
    private static HashMap<String, CMSType> typeMap = null;

    /**
     * The codes run 1 to 27 in declaration order, one above each constant's ordinal. Nothing here
     * looks kinds up by this code.
     */
    private final int       type;
    private final String    name;
    private final String    extensions[];
    private final String    defaultName;
    private final String    displayName;

    CMSType( String pName, String[] pExtension, int pType, String pDefaultName, String displayName ) {
        name = pName;
        type = pType;
        extensions = pExtension;
        defaultName = pDefaultName;
        this.displayName=displayName;
    }

    public final int getType(){
        return type;
    }

    public final String getName(){
        return name;
    }

    public final String getDisplayName() {
		return displayName;
	}

	/**
	 * Returns the array held by the constant, the same one that feeds the extension lookup map.
	 */
	public final String[] getExtension(){
        return extensions;
    }

    public final String getDefaultName() {
        return defaultName;
    }

    /**
     * Appends a counter with no separator until the name matches none of the mode's data names,
     * compared case-sensitively. For example, if "Ink Limit Table" and "Ink Limit Table1" both
     * exist, the first pass yields "Ink Limit Table1" and the second yields "Ink Limit Table2",
     * which is returned. A null mode or no data returns the plain default name.
     */
    public final String getDefaultUniqueName(IMode mode) {
        String defName = getDefaultName();
        if(mode != null) {
            Collection<IModeData> cmsData = mode.getModeData(this);
            if((cmsData != null) && (cmsData.size() > 0)) {
                boolean found = false;
                int suffix = 1;
                while(!found) {
                    found = true;
                    for(IModeData md:cmsData) {
                        if(md.getName().compareTo(defName) == 0) {
                            found = false;
                            break;
                        }
                    }
                    // Each retry rebuilds the name from the plain default, so suffixes replace one
                    // another rather than pile up.
                    if(!found) defName = getDefaultName()+Integer.valueOf(suffix++).toString();
                }
            }
        }
        return defName;
    }

    @Override
    public final String toString() {
        // For ICC this produces "ICC|Icc|Icm|", with a trailing pipe after the last extension.
        StringBuffer sb = new StringBuffer(getName());
        for(String str : getExtension())
            sb.append("|"+str);
        sb.append("|");
        return sb.toString();
    }

    /**
     * Keys are extension strings, matched case-sensitively. getType("Icm") returns ICC, while
     * getType("ICC") and any unknown key return null. The method lock also guards the one-time map
     * build.
     */
    public static synchronized CMSType getType( String typeName ) {
        if( typeMap == null )
            initializeTypeMap();
        return typeMap.get( typeName );
    }

    private static void initializeTypeMap(){
        // Rechecked here although the only caller has already tested it under the lock.
        if( typeMap == null ){
            typeMap = new HashMap<String, CMSType>();
            for( CMSType type : CMSType.values() )
                for (String extension:type.extensions) {
            	  typeMap.put( extension, type );
                }
        }
    }
}
