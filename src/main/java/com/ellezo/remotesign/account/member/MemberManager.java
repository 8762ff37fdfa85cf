/*
 * Singleton that turns member add, edit and delete actions into JSON bodies, sends them through
 * RequestService and hands the caller's callback to enqueue. Edit and delete both use
 * updateSignClient and differ only in isDel, "0" or "1". A delete therefore keeps the record and
 * changes its flag.
 */
package com.ellezo.remotesign.account.member;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.bean.result.BaseResult;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;

import retrofit2.Callback;

/**
 * 会员管理接口
 */

public class MemberManager {
    /**
     * Created eagerly when the class loads. The private constructor keeps it the only instance.
     */
    private static MemberManager INSTANCE = new MemberManager();

    private MemberManager() {
    }

    public static MemberManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加会员
     *
     * @param account
     * @param callback
     */
    public void addMember(String name, String account, Callback<BaseResult> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account",account);
        jsonObject.put("name",name);
        // A new RequestService is created from RetrofitHelper on every call. The outcome reaches
        // the caller only through the callback.
        RetrofitHelper.getInstance().create(RequestService.class).addSignClient(jsonObject).enqueue(callback);
    }

    /**
     * 修改会员账号
     * @param id 会员ID
     * @param account 会员电话
     * @param callback
     */
    public void editMember(String id,String account,Callback<BaseResult> callback){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account",account);
        jsonObject.put("id",id);
        jsonObject.put("isDel","0");//0:未删除
        RetrofitHelper.getInstance().create(RequestService.class).updateSignClient(jsonObject).enqueue(callback);
    }

    /**
     * 删除会员 并不是真的删除 而是修改状态
     * @param id 会员ID
     * @param account 会员电话
     * @param callback
     */
    public void deleteMember(String id,String account,Callback<BaseResult> callback){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account",account);
        jsonObject.put("id",id);
        // Same body as editMember except for isDel "1", the opposite of the "0" that editMember
        // sends.
        jsonObject.put("isDel","1");
        RetrofitHelper.getInstance().create(RequestService.class).updateSignClient(jsonObject).enqueue(callback);
    }
}
