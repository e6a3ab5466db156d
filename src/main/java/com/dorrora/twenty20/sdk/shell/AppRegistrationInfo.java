package com.dorrora.twenty20.sdk.shell;

/**
 * Class that holds the registration information for the shell based on the 20/20 app.
 */
public class AppRegistrationInfo {

    /**
     * Instantiate the data, but package name and zonar app id can't be changed after this.
     *
     * @param packageName Package name of the app.
     * @param labelName   Text that is displayed in the shell as the app name.
     * @param zonarAppId  20/20 app id.
     */
    private AppRegistrationInfo(String packageName, String labelName, int zonarAppId) {
        // Only the Builder can call this constructor, so every instance carries the Builder's
        // defaults for the optional fields.
        this.packageName = packageName;
        this.labelName = labelName;
        this.zonarAppId = zonarAppId;
    }

    private final String packageName;

    public String getPackageName() {
        return packageName;
    }

    private final String labelName;

    public String getLabelName() {
        return labelName;
    }

    private final int zonarAppId;

    public int getZonarAppId() {
        return zonarAppId;
    }

    /**
     * -1 is the default order when none is given; the Builder also maps a null order to -1.
     */
    private int homeScreenOrder = -1;

    /**
     * The order that this app should show up in the list on the home screen.
     */
    public int getHomeScreenOrder() {
        return homeScreenOrder;
    }

    /**
     * The order that this app should show up in the list on the home screen.
     */
    private void setHomeScreenOrder(int homeScreenOrder) {
        this.homeScreenOrder = homeScreenOrder;
    }

    /**
     * The device app id sent to the shell. Default value is 0.
     */
    private int deviceAppId = 0;

    public int getDeviceAppId() {
        return deviceAppId;
    }

    private void setDeviceAppId(int deviceAppId) {
        this.deviceAppId = deviceAppId;
    }

    /**
     * If set to true, app will be visible on home screen.
     */
    private boolean includeOnHomeScreen = true;

    public boolean isIncludeOnHomeScreen() {
        return includeOnHomeScreen;
    }

    private void setIncludeOnHomeScreen(boolean includeOnHomeScreen) {
        this.includeOnHomeScreen = includeOnHomeScreen;
    }

    /**
     * Builder object for AppRegistration to make setting the optional fields easier.
     */
    public static class Builder {

        private String packageName;

        private String labelName;

        private int zonarAppId;

        private int homeScreenOrder = -1;

        private int deviceAppId = 0;

        private boolean includeOnHomeScreen = true;

        public Builder(String packageName, String labelName, int zonarAppId) {
            this.packageName = packageName;
            this.labelName = labelName;
            this.zonarAppId = zonarAppId;
        }

        public Builder setHomeScreenOrder(Integer homeScreenOrder) {
            // Unboxing a null Integer would throw, so null is mapped to the -1 default instead.
            this.homeScreenOrder = homeScreenOrder == null ? -1 : homeScreenOrder;
            return this;
        }

        public Builder setDeviceAppId(Integer deviceAppId) {
            // Null falls back to the 0 default rather than throwing on unboxing.
            this.deviceAppId = deviceAppId == null ? 0 : deviceAppId;
            return this;
        }

        public Builder setIncludeOnHomeScreen(boolean includeOnHomeScreen) {
            this.includeOnHomeScreen = includeOnHomeScreen;
            return this;
        }

        public AppRegistrationInfo build() {
            AppRegistrationInfo info = new AppRegistrationInfo(packageName, labelName, zonarAppId);
            info.setHomeScreenOrder(homeScreenOrder);
            info.setDeviceAppId(deviceAppId);
            info.setIncludeOnHomeScreen(includeOnHomeScreen);
            return info;
        }
    }
}
