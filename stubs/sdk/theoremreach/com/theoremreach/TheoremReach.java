// Stand-in for the TheoremReach survey SDK (not rebuilt here): its reward center is only marked as
// shown, as no survey can be had here.
package theoremreach.com.theoremreach;

public final class TheoremReach {
    private static final TheoremReach INSTANCE = new TheoremReach();
    private boolean rewardCenterShown;

    public static TheoremReach getInstance() {
        return INSTANCE;
    }

    public void showRewardCenter() {
        rewardCenterShown = true;
    }

    public boolean isRewardCenterShown() {
        return rewardCenterShown;
    }
}
