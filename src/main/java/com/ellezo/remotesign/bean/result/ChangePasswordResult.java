/*
 * Declares no members; it carries only what BaseResult defines.
 */
package com.ellezo.remotesign.bean.result;

public class ChangePasswordResult extends BaseResult {

}
