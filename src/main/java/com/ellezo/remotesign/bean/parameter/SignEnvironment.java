/*
 * Two-value enum naming a test or production sign environment.
 */
package com.ellezo.remotesign.bean.parameter;

public enum SignEnvironment {
    TEST, PRODUCTION
}
