/*
 * Builds the full set of login, token and profile endpoint URLs for one client from an
 * environment, a client id, a provider name and an app redirect URL. The constructor resolves the
 * environment to a host once through hostLogin. It then joins that host, two fixed path prefixes
 * and the client id into every URL field. Getters return these fields. Setters overwrite single
 * fields without recomputing any others, so the host and prefixes stay fixed for the object's
 * life.
 */
package ch.sbb.auth;

public class Settings {
    private String authorizeUrl;
    private String clientId;
    private String contactFormUrl;
    private Environment environment;
    private String linkCardManagementUrl;
    private String loginDataManagementUrl;
    private String logoutUrl;
    private String provider;
    private String reauthenticateUrl;
    private String redirectAppUrl;
    private String refreshTokenUrl;
    private String registerUrl;
    private String ssoUrl;
    private String swissPassInfoUrl;
    private String abosInfoUrl;
    private String tokenManagementUrl;
    private String accountManagementUrl;
    private String tokenUrl;
    private String userinfoUrl;

    /**
     * Computed only in the constructor and final, so later calls to setEnvironment leave host, the
     * prefixes and every derived URL pointing at the original environment.
     */
    private final String host;
    private final String loginUrlPrefix;
    private final String infoUrlPrefix;

    public Settings(String clientId, String provider, String redirectAppUrl, Environment environment) {
        this.clientId = clientId;
        this.provider = provider;
        this.redirectAppUrl = redirectAppUrl;
        this.environment = environment;

        // Must run before the prefixes and URLs below, since each is built by string concatenation
        // from host; a null environment fails here, because a Java switch on a null enum reference
        // throws NullPointerException.
        host = hostLogin(this.environment);

        loginUrlPrefix = host + "/v2/oevlogin/oauth2/";
        infoUrlPrefix = host + "/v2/oevlogin";

        authorizeUrl = loginUrlPrefix + this.clientId;
        // Token and userinfo endpoints use the /v2/oev-oauth path rather than loginUrlPrefix, so
        // the authorize and token URLs differ for the same client id.
        tokenUrl = host + "/v2/oev-oauth/oauth2/" + this.clientId;

        // Copies the current string rather than linking the two fields, so a later setTokenUrl
        // does not change refreshTokenUrl.
        refreshTokenUrl = tokenUrl;
        reauthenticateUrl = infoUrlPrefix + "/oauth2-password-check";
        logoutUrl = infoUrlPrefix + "/logout";
        userinfoUrl = host + "/v2/oev-oauth/oauth2-resource/" + this.clientId + "/userinfo";
        // The single-sign-on URL is the bare info prefix, with no trailing slash and no client id.
        ssoUrl = infoUrlPrefix;
        registerUrl = host + "/register";
        // Unlike the login and token URLs, this path has no /v2 segment; it and the profile and
        // info URLs that follow hang directly off host.
        tokenManagementUrl = host + "/oev-oauth/oauth2-manage";
        accountManagementUrl = host + "/profile";
        loginDataManagementUrl = host + "/profile/login-data";
        linkCardManagementUrl = host + "/profile/link-card";
        swissPassInfoUrl = host + "/info/swisspass";
        abosInfoUrl = host + "/info/abos";
        contactFormUrl = host + "/contact";
    }

    public final String getAbosInfoUrl() {
        return abosInfoUrl;
    }

    public final String getAccountManagementUrl() {
        return accountManagementUrl;
    }

    public final String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public final String getClientId() {
        return clientId;
    }

    public final String getContactFormUrl() {
        return contactFormUrl;
    }

    public final Environment getEnvironment() {
        return environment;
    }

    public final String getLinkCardManagementUrl() {
        return linkCardManagementUrl;
    }

    public final String getLoginDataManagementUrl() {
        return loginDataManagementUrl;
    }

    public final String getLogoutUrl() {
        return logoutUrl;
    }

    public final String getProvider() {
        return provider;
    }

    public final String getReauthenticateUrl() {
        return reauthenticateUrl;
    }

    public final String getRedirectAppUrl() {
        return redirectAppUrl;
    }

    public final String getRefreshTokenUrl() {
        return refreshTokenUrl;
    }

    public final String getRegisterUrl() {
        return registerUrl;
    }

    public final String getSsoUrl() {
        return ssoUrl;
    }

    public final String getSwissPassInfoUrl() {
        return swissPassInfoUrl;
    }

    public final String getTokenManagementUrl() {
        return tokenManagementUrl;
    }

    public final String getTokenUrl() {
        return tokenUrl;
    }

    public final String getUserinfoUrl() {
        return userinfoUrl;
    }

    public final void setAbosInfoUrl(String abosInfoUrl) {
        this.abosInfoUrl = abosInfoUrl;
    }

    public final void setAccountManagementUrl(String accountManagementUrl) {
        this.accountManagementUrl = accountManagementUrl;
    }

    public final void setAuthorizeUrl(String authorizeUrl) {
        this.authorizeUrl = authorizeUrl;
    }

    /**
     * Replaces only the stored id; authorizeUrl, tokenUrl, refreshTokenUrl and userinfoUrl still
     * contain the id given to the constructor.
     */
    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final void setContactFormUrl(String contactFormUrl) {
        this.contactFormUrl = contactFormUrl;
    }

    public final void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public final void setLinkCardManagementUrl(String linkCardManagementUrl) {
        this.linkCardManagementUrl = linkCardManagementUrl;
    }

    public final void setLoginDataManagementUrl(String loginDataManagementUrl) {
        this.loginDataManagementUrl = loginDataManagementUrl;
    }

    public final void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final void setReauthenticateUrl(String reauthenticateUrl) {
        this.reauthenticateUrl = reauthenticateUrl;
    }

    public final void setRedirectAppUrl(String redirectAppUrl) {
        this.redirectAppUrl = redirectAppUrl;
    }

    public final void setRefreshTokenUrl(String refreshTokenUrl) {
        this.refreshTokenUrl = refreshTokenUrl;
    }

    public final void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public final void setSsoUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    public final void setSwissPassInfoUrl(String swissPassInfoUrl) {
        this.swissPassInfoUrl = swissPassInfoUrl;
    }

    public final void setTokenManagementUrl(String tokenManagementUrl) {
        this.tokenManagementUrl = tokenManagementUrl;
    }

    public final void setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    public final void setUserinfoUrl(String userinfoUrl) {
        this.userinfoUrl = userinfoUrl;
    }

    /**
     * Maps each of the three Environment constants to its fixed HTTPS host with no trailing slash,
     * so callers append paths that begin with a slash.
     */
    private final String hostLogin(Environment environment) {
        final String host;

        switch (environment) {
            case DEVELOPMENT:
                host = "https://www-test.login.example";
                break;
            case INTEGRATION:
                host = "https://www-int.login.example";
                break;
            case PRODUCTION:
                host = "https://www.login.example";
                break;
            default:
                // Only reached for an Environment constant other than the three above; it throws
                // Kotlin's NoWhenBranchMatchedException, so the kotlin standard library must be on
                // the classpath.
                throw new kotlin.NoWhenBranchMatchedException();
        }

        return host;
    }
}
