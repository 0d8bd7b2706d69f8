package onyx.printer;

import java.util.Collection;

import onyx.repository.ModeRepository;

/**
 * A printer mode: the print settings and colour charts kept for one media of a printer.
 */
public interface IMode {

    /**
     * The operations a mode may offer.
     */
    enum SupportedOperation {
        EDIT, MODE_DATA, SETTINGS
    }

    String getName();

    IMedia getMedia();

    boolean isSupported(SupportedOperation operation);

    /**
     * @return the mode's repository, whose root folder holds the mode's files
     */
    ModeRepository getRepository();

    Collection<IModeData> getModeData();

    /**
     * BasicMode returns a new list holding only charts of that type, empty when there are none.
     */
    Collection<IModeData> getModeData(CMSType type);

    /**
     * BasicMode loads the ratings on this call while none are set.
     */
    ProfileInformation getProfileInformation();

    void setProfileInformation(ProfileInformation info);

    void setScreenSetup(ScreenSetup screenSetup);

    /**
     * The index is a position; BasicMode grows its list with null gaps to reach it.
     */
    void addTransition(int index, Transition transition);

    void addLevelCurve(LevelCurve curve);

    Collection<LevelCurve> getLevelCurves();

    void setInkConfig(InkConfig inkConfig);

    InkConfig getInkConfig();
}
