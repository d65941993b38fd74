/*
 * Build variants that getBuildType resolves by upper-cased constant name.
 */
package com.cyletec.core.data.config;

public enum BuildType {
    DEVELOP,
    STAGING,
    RELEASE
}
