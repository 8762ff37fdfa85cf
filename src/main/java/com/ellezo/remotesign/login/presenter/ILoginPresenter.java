package com.ellezo.remotesign.login.presenter;

/**
 * The manager login screen, which LoginModel serves.
 */
public interface ILoginPresenter {
}
