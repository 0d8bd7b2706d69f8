/*
 * A printing mode for one media: its dot pattern, resolution, charts (mode data), ink
 * restrictions, drop adjusts, transitions, level curves, resolution scale adjusts, ink
 * configuration, screen setup and profile ratings. Saving, deleting, renaming, rating loads and
 * chart sharing are passed to ModeRepository, and the mode only updates its own state after a
 * repository call succeeds. The copy constructor and clone both go through copyFrom, which
 * rebuilds the collections with cloned elements. Collection getters return new shallow copies, so
 * callers must use the add and set methods to change the mode. Each mode data entry keeps a back
 * link to this mode, which addModeData sets.
 */
package onyx.printer.impl.basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import onyx.framework.repository.NamedNode;
import onyx.framework.utils.Resolution;
import onyx.printer.CMSType;
import onyx.printer.DotPattern;
import onyx.printer.DropAdjust;
import onyx.printer.IDotPattern;
import onyx.printer.IMedia;
import onyx.printer.IMediaGroup;
import onyx.printer.IMode;
import onyx.printer.IMode.SupportedOperation;
import onyx.printer.IModeData;
import onyx.printer.IPrinter;
import onyx.printer.InkConfig;
import onyx.printer.InkRestriction;
import onyx.printer.InkUnit;
import onyx.printer.LevelCurve;
import onyx.printer.ProfileInformation;
import onyx.printer.ResData;
import onyx.printer.ResScaleAdjust;
import onyx.printer.ScreenSetup;
import onyx.printer.Transition;
import onyx.printer.VarDotResCurve;
import onyx.printer.impl.AbstractMode;
import onyx.repository.ModeRepository;

import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.provider.UriParser;

public class BasicMode extends AbstractMode {
	private IDotPattern dotPattern;
	private Resolution res;
	private Collection<IModeData> modeData = new ArrayList<IModeData>();
	private double userQualityAssessment;
	/**
	 * Positional list. addInkRestriction may pad it with null slots, so readers must expect null
	 * elements.
	 */
	private Vector<InkRestriction> inkRestrictions = new Vector<InkRestriction>(10);
	private int dropAdjust = 0;
	private Vector<DropAdjust> dropAdjusts = new Vector<DropAdjust>(10);
	private Vector<Transition> transitions = new Vector<Transition>(10);
	private Collection<LevelCurve> levelCurves = new ArrayList<LevelCurve>();
	private Collection<ResScaleAdjust> resScaleAdjusts = new ArrayList<ResScaleAdjust>();
	private NamedNode printerSettings;
	private InkConfig inkCfg;
	private ScreenSetup screenSetup;

	/**
	 * Null means the ratings are not loaded yet; getProfileInformation loads them on first access.
	 */
	ProfileInformation profileInfo;

	private boolean customVardot;
	private String customVardotFile;

	public BasicMode(String name, IMedia media) {
		super(name, media);
		this.dotPattern = new DotPattern(DotPattern.ENHANCED_STOCH);
		this.res = new Resolution(720.0, 720.0);
		this.userQualityAssessment = 0.0d;
		this.profileInfo = null;
	}

	/**
	 * this(...) fills in the defaults, then copyFrom overwrites them. The source must have a
	 * non-null dot pattern and resolution, because copyFrom clones both.
	 */
	protected BasicMode(BasicMode mode) {
		this(mode.getName(), mode.getMedia());
		this.copyFrom(mode);
	}

	public boolean isSupported(SupportedOperation operation) {
		// Only EDIT, MODE_DATA and SETTINGS are supported; every other operation returns false.
		if (!operation.equals(SupportedOperation.EDIT) && !operation.equals(SupportedOperation.MODE_DATA) &&!operation.equals(SupportedOperation.SETTINGS) ) {
			return false;
		}
		return true;
	}
	
	public void setName(String name) {
        // The name is stored URI-decoded (for example %20 becomes a space). If decoding fails, the
        // raw string is kept.
        try {
            this.name = UriParser.decode(name);
        }
        catch (FileSystemException e)  {
            this.name = name;
        }
    }
	
	public Resolution getResolution() {
		return res;
	}

	public void setResolution(Resolution res) {
		this.res = res;
	}

	public void setDotPattern(String patternName) {
		this.setDotPattern(new DotPattern(patternName));
	}

	public void setDotPattern(IDotPattern dotPattern) {
		this.dotPattern = dotPattern;
	}

	public IDotPattern getDotPattern() {
		return this.dotPattern;
	}

	public Collection<ResScaleAdjust> getResScaleAdjusts() {
		return new ArrayList<ResScaleAdjust>(resScaleAdjusts);
	}

	public ScreenSetup getScreenSetup() {
		return screenSetup;
	}

	/**
	 * Replaces rather than appends, so the list holds at most one adjust. A null argument is
	 * ignored and keeps the current one.
	 */
	public void addResScaleAdjust(ResScaleAdjust adjust) {
		if (adjust != null) {
			this.resScaleAdjusts.clear();
			this.resScaleAdjusts.add(adjust);
		}
	}

	@Override
	public void setScreenSetup(ScreenSetup screenSetup) {
		this.screenSetup = screenSetup;
	}

	public double getUserQualityAssessment() {
		return this.userQualityAssessment;
	}

	public void setUserQualityAssessment(double userQualityAssessment) {
		this.userQualityAssessment = userQualityAssessment;
	}

	public Collection<IModeData> getModeData() {
		return new ArrayList<IModeData>(this.modeData);
	}

	/**
	 * Filters a fresh copy, so the returned list belongs to the caller and can be extended, as
	 * setDefaultModeData does.
	 */
	public Collection<IModeData> getModeData(CMSType type) {
		ArrayList<IModeData> list = new ArrayList<IModeData>();
		for (IModeData data : this.getModeData()) {
			if (data.getType().equals(type)) {
				list.add(data);
			}
		}
		return list;
	}

	public void clearModeData() {
		this.modeData.clear();
	}

	/**
	 * A null argument clears the list. The entries' back links to this mode are not updated here.
	 */
	public void setModeData(Collection<IModeData> modeData) {
		if (modeData != null) {
			this.modeData = new ArrayList<IModeData>(modeData);
		} else {
			this.modeData.clear();
		}
	}

	/**
	 * Duplicates are detected with equals. The back link is still set when the entry was already
	 * present.
	 */
	public void addModeData(IModeData data) {
		if (!this.modeData.contains(data)) {
			this.modeData.add(data);
		}

		// update back link
		if (!this.equals(data.getMode())) { // prevent infinite loops
			data.setMode(this);
		}
	}

	public void removeModeData(IModeData data) {
		if (data == null)
			return;
		modeData.remove(data);
	}

	public boolean save() {
		return ModeRepository.saveMode(this);
	}

	/**
	 * On success the mode is also detached from its media. On failure it is cut loose from its
	 * media anyway and false is returned.
	 */
	public boolean remove() {
		if (ModeRepository.deleteMode(this)) {
			IMedia media = this.getMedia();
			if (media != null) {
				media.removeMode(this);
			}

			return true;
		} else {
			this.setMedia(null); // assign orphan
			return false;
		}
	}

	public boolean rename(String name) {
		// The local name changes only after the repository rename succeeds, and setName then
		// stores it decoded.
		if (ModeRepository.renameMode(this, name)) {
			this.setName(name);
			return true;
		}
		return false;
	}

	public void loadRatings(boolean reload) {
		ModeRepository.loadRatings(this, reload);
	}

	protected void copyFrom(BasicMode mode) {
		if (mode == null)
			return;

		this.name = mode.name;
		this.dotPattern = mode.dotPattern.clone();
		this.userQualityAssessment = mode.userQualityAssessment;

		// copy mode data
		this.modeData = new ArrayList<IModeData>();
		for (IModeData od : mode.getModeData()) {
			IModeData clone = od.clone();
			clone.setMode(this);
			clone.setDefault(od.isDefault());
			this.addModeData(clone);
		}

		// Elements are re-added at their source indices. Null slots are skipped by
		// addInkRestriction but recreated as padding when a later index is set: [A, null, B]
		// becomes A at size 1, then B via setSize(3), giving [A, null, B].
		this.inkRestrictions = new Vector<InkRestriction>();
		Vector<InkRestriction> inkRestrictions = mode.getInkRestrictions();
		for(int i = 0; i < inkRestrictions.size(); i++) {
			this.addInkRestriction(i, inkRestrictions.get(i).clone());
		}

		this.dropAdjust = mode.dropAdjust;

		this.dropAdjusts = new Vector<DropAdjust>();
		Vector<DropAdjust> dropAdjusts = mode.getDropAdjusts();
		for(int i = 0; i < dropAdjusts.size(); i++) {
			this.addDropAdjust(i, dropAdjusts.get(i).clone());
		}
		this.transitions = new Vector<Transition>();
		Vector<Transition> transitions = mode.getTransitions();
		for(int i = 0; i < transitions.size(); i++) {
			this.addTransition(i, transitions.get(i).clone());
		}

		this.levelCurves = new ArrayList<LevelCurve>();
		for(LevelCurve curve : mode.getLevelCurves()) {
			addLevelCurve(curve.clone());
		}

		// Adjusts are shared with the source, not cloned.
		this.resScaleAdjusts = new ArrayList<ResScaleAdjust>();
		for(ResScaleAdjust adj : mode.getResScaleAdjusts()) {
			this.addResScaleAdjust(adj);
		}

		// Printer settings, screen setup and media are shared by reference with the source.
		this.printerSettings = mode.getPrinterSettings();

		// Assigned directly rather than through setInkConfig, so the resolution filtering is not
		// run again.
		InkConfig ip = mode.getInkConfig();
		if(ip != null)	this.inkCfg = ip.clone();
		this.complete = mode.complete;
		this.res = mode.res.clone();
		this.media = mode.media;
		
		this.profileInfo = mode.profileInfo != null ? mode.profileInfo.clone() : null;
		this.screenSetup = mode.getScreenSetup();
		this.customVardot = mode.customVardot;
		this.customVardotFile = mode.customVardotFile;
	}

	public BasicMode clone() {
		// super.clone leaves the clone sharing this mode's collections; copyFrom then gives it its
		// own copies.
		BasicMode clone = (BasicMode) super.clone();
		clone.copyFrom(this);
		return clone;
	}

	/**
	 * Sets the default chart among all charts of same type. Charts of other
	 * types aren't affected.
	 */
	public void setDefaultModeData(IModeData od) {

		if(od == null)	return;

		Collection<IModeData> modeData = null;

		CMSType type = od.getType();
		// ICC and ICC2STEP charts form one group. With ICC charts A and B and ICC2STEP chart C,
		// choosing C makes C the default and clears A and B. If od is not in this mode, every
		// chart in its group ends up non-default.
		if (type.equals(CMSType.ICC) || type.equals(CMSType.ICC2STEP)) {
			modeData =  getModeData(CMSType.ICC);
			modeData.addAll(getModeData(CMSType.ICC2STEP));
		}
		else {
			modeData =  getModeData(type);
		}

		if (modeData != null && modeData.size() > 0) {
			for (IModeData modedata: modeData) {
				if (modedata.equals(od)) {
					modedata.setDefault(true);
				}
				else {
					modedata.setDefault(false);
				}
			}
		}
	}

	/**
	 * Without checkPrinter, only a media with a media group is required. With it, the printer must
	 * exist and must enable this mode's ink configuration, dot pattern and resolution.
	 */
	public boolean isEditable(boolean checkPrinter) {
		if(media == null) 	return false;
		IMediaGroup mediaGroup = media.getMediaGroup();
		if(mediaGroup == null)	return false;
		IPrinter printer = null;
		if(checkPrinter) {
			printer = mediaGroup.getPrinter();
			if(printer == null)	return false;
		}

		if(checkPrinter) {
			// Checked only when an ink configuration is set. Names are compared, and a null
			// enabled list counts as not found.
			if(inkCfg != null) {
				Collection<String> enabledInksList = printer.getEnabledInkConfigurations();
				boolean found=false;
				if(enabledInksList != null) {
					Iterator<String> itr = enabledInksList.iterator();
					while(itr.hasNext()) {
						String inkConfigName = itr.next();
						if(inkCfg.getName().equals(inkConfigName)) {
							found=true;
							break;
						}
					}
				}
				if(!found) {
					return false;
				}
			}

			ArrayList<IDotPattern> dpList=printer.getEnabledDotPatterns();
			// A null list of enabled dot patterns skips this check. Patterns are matched by name.
			if(dpList != null) {
				Iterator<IDotPattern> itr = dpList.iterator();
				boolean found=false;
				while(itr.hasNext()) {
					IDotPattern dp=itr.next();
					if(dp.getName().equals(dotPattern.getName())) {
						found=true;
						break;
					}
				}
				if(!found) {
					return false;
				}
			}

			Collection<ResData> resDataList=printer.getEnabledResData();
			// A null list skips this check too. Resolutions are compared with equals.
			if(resDataList != null) {
				Iterator<ResData> itr = resDataList.iterator();
				boolean found = false;
				while (itr.hasNext()) {
					ResData resData = itr.next();
					if (resData.getResolution().equals(res)) {
						found = true;
						break;
					}
				}
				if (!found) {
					return false;
				}
			}
		}

		return true;
	}

	public Vector<InkRestriction> getInkRestrictions() {
		return new Vector<InkRestriction>(this.inkRestrictions);
	}

	public void setInkRestrictions(Vector<InkRestriction> inkRestrictions) {
		this.inkRestrictions = new Vector<InkRestriction>(inkRestrictions);
	}

	/**
	 * A null or already present restriction (by equals) is ignored, even at another index. An
	 * index below the size overwrites that slot. A larger index grows the list with null padding:
	 * size 2 with index 4 gives size 5, with slots 2 and 3 null.
	 */
	public void addInkRestriction(int index, InkRestriction inkRestriction) {
		if(inkRestriction != null && !this.inkRestrictions.contains(inkRestriction)) {

			if(index >= this.inkRestrictions.size()) {
				if(index >= this.inkRestrictions.capacity()) {
					this.inkRestrictions.ensureCapacity(index + 1);
				}
				this.inkRestrictions.setSize(index + 1);
			}
			this.inkRestrictions.set(index, inkRestriction);
		}
	}

	public Vector<DropAdjust> getDropAdjusts() {
		return new Vector<DropAdjust>(this.dropAdjusts);
	}

	public void setDropAdjusts(Vector<DropAdjust> dropAdjusts) {
		this.dropAdjusts = new Vector<DropAdjust>(dropAdjusts);
	}

	/**
	 * Follows the same null, duplicate and padding rules as addInkRestriction.
	 */
	public void addDropAdjust(int index, DropAdjust dropAdjust) {
		if(dropAdjust != null && !this.dropAdjusts.contains(dropAdjust)) {

			if(index >= this.dropAdjusts.size()) {
				if(index >= this.dropAdjusts.capacity()) {
					this.dropAdjusts.ensureCapacity(index + 1);
				}
				this.dropAdjusts.setSize(index + 1);
			}
			this.dropAdjusts.set(index, dropAdjust);
		}
	}

	@Override
	public void addTransition(int index, Transition transition) {
		// Follows the same null, duplicate and padding rules as addInkRestriction.
		if(transition != null && !this.transitions.contains(transition)) {

			if(index >= this.transitions.size()) {
				if(index >= this.transitions.capacity()) {
					this.transitions.ensureCapacity(index + 1);
				}
				this.transitions.setSize(index + 1);
			}
			this.transitions.set(index, transition);
		}
	}

	public void setTransitions(Vector<Transition> transitions) {
		// A null argument leaves the list unchanged. Unlike setDropAdjusts, each element is
		// cloned.
		if(transitions != null) {
			this.transitions.clear();
			for(Transition t : transitions) {
				this.transitions.add(t.clone());
			}
		}
	}

	public void setProfileInformation(ProfileInformation info) {
		profileInfo = info;
	}

	public ProfileInformation getProfileInformation() {
		// Loads the ratings lazily without forcing a reload. The result can still be null if
		// loading sets nothing.
		if(profileInfo == null) {
			loadRatings(false);
		}

		return profileInfo;
	}
	
	public Vector<Transition> getTransitions() {
		return new Vector<Transition>(this.transitions);
	}

	@Override
	public void addLevelCurve(LevelCurve curve) {
		// Null curves and curves already present by equals are skipped.
		if(curve != null && !levelCurves.contains(curve))	levelCurves.add(curve);
	}

	@Override
	public Collection<LevelCurve> getLevelCurves() {
		return new ArrayList<LevelCurve>(levelCurves);
	}
	
	@Override
	public void setInkConfig(InkConfig inkConfig) {
		// The stored configuration is a clone trimmed to the current resolution. Set the
		// resolution first, because setResolution does not filter again.
		if(inkConfig == null) {
			this.inkCfg = null;
			return;
		}
		
		//Get info for current resolution
		String resName = getResolution().getName();
		
		//Copy ink configuration
		this.inkCfg = inkConfig.clone();
		
		//If the copied config has no var-dot curves, take the ones defined for the current resolution.
		if(inkCfg.getVarDotCurves() == null && inkCfg.getVarDotResCurves() != null){
			// Only the first per-resolution entry whose name matches is used, and its curves are
			// cloned.
			Collection<VarDotResCurve> varDotResCurves = inkCfg.getVarDotResCurves();
			for(VarDotResCurve varDotResCurve : varDotResCurves) {
				String res = varDotResCurve.getRes();
				if(res.equals(resName)) {
					inkCfg.setVarDotCurves(varDotResCurve.getVarDotCurves().clone());
					break;
				}
			}
		}

		//Keep only ink units without a resolution or for the current resolution.
		Collection<InkUnit> units = new ArrayList<InkUnit>();
		for(InkUnit unit : inkCfg.getInkUnits()) {
			String res = unit.getRes();
			if(res.trim().isEmpty() || res.equals(resName))	units.add(unit.clone());
		}

		inkCfg.setInkUnits(units);
	}

	@Override
	public InkConfig getInkConfig() {
		return this.inkCfg;
	}

	public void setPrinterSettings(NamedNode printerSettings) {
		this.printerSettings = printerSettings;
	}

	public NamedNode getPrinterSettings() {
		return this.printerSettings;
	}

	public IModeData shareModeData(IModeData data) {
		if (data == null)
			return null;

		IMode mode = data.getMode();
		// Returns null for charts already owned by this mode and for linked charts.
		if ((mode != null && mode.equals(this)) || data.isLinked()) // don't share charts from same mode
			return null;

		if (!data.isShared()) {
			// A chart that is not yet shared is first turned into a shared one, and the shared
			// entry is built from that result.
			data = ModeRepository.shareModeData(data);
		}

		// The new entry is added to this mode, which also sets its back link.
		IModeData sharedData = ModeRepository.createSharedModeData(this, data);
		this.addModeData(sharedData);
		return sharedData;
	}

	public IModeData createModeData(CMSType type, String resName) {
		// Passed to the repository instance returned by getRepository.
		return this.getRepository().createModeData(this, type, resName);
	}

	public IModeData createSharedModeData(IModeData data) {
		// Unlike shareModeData, this skips the linked and shared checks and does not add the
		// result to this mode. The data must not be null.
		IMode mode = data.getMode();
		if (mode != null && mode.equals(this)) // don't share charts from same
			// mode
			return null;

		return ModeRepository.createSharedModeData(this, data);
	}

	public boolean hasCustomVardot() {
		return this.customVardot;
	}

	public void setCustomVardot(boolean customVardot) {
		this.customVardot = customVardot;
	}

	public String getCustomVardotFile() {
		return customVardotFile;
	}

	public void setCustomVardotFile(String customVardotFile) {
		this.customVardotFile = customVardotFile;
	}
}
