package com.calratec.user.widget;

/**
 * 用户在首次启动的协议弹窗中点了同意（UserAgreementDialog 发出，闪屏页据此继续）
 */
public class AgreementAcceptedEvent {
}
