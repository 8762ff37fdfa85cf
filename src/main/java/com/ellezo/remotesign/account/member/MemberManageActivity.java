/*
 * Shows the manager's member list and opens EditMemberActivity, either to edit the tapped member
 * or, from the add button, with no extras for a new one. The list is fetched in onResume rather
 * than onCreate, so it reloads on first display and every time the user returns from the editor.
 * mMembers is the single list instance given to MemberAdapter and read by the tap handler, so it
 * is cleared and refilled in place.
 */
package com.ellezo.remotesign.account.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.ClientResult;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The manager's members: the list (reloaded on every return), a tap edits one, add opens an empty form.
 */
public class MemberManageActivity extends BaseActivity {

    private final List<ClientResult.Member> mMembers = new ArrayList<>();
    private MemberAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_manage);
        RecyclerView membersRv = findViewById(R.id.rv_member_manage);
        membersRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MemberAdapter(mMembers, this);
        mAdapter.setOnItemClickListener(new OnAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes into mMembers, so the list must not change between binding and
                // a tap without the adapter being notified.
                ClientResult.Member member = mMembers.get(position);
                Intent intent = new Intent(MemberManageActivity.this, EditMemberActivity.class);
                // The true flag, the name and the id mark edit mode. The add button sends none of
                // these extras.
                intent.putExtra("member_edit_type", true);
                intent.putExtra("member_edit_name", member.getName());
                intent.putExtra("member_edit_id", member.getId());
                startActivity(intent);
            }
        });
        membersRv.setAdapter(mAdapter);
        findViewById(R.id.btn_member_manage_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MemberManageActivity.this, EditMemberActivity.class));
            }
        });
        findViewById(R.id.fl_member_manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RetrofitHelper.getInstance().create(RequestService.class).getSignClientList().enqueue(new Callback<ClientResult>() {
            @Override
            public void onResponse(Call<ClientResult> call, Response<ClientResult> response) {
                ClientResult result = response.body();
                // Success needs an HTTP success status, a body, and the string code "0". Any other
                // code counts as a refusal.
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    // Cleared only on success, so a failed reload leaves the previous list on
                    // screen.
                    mMembers.clear();
                    // A missing data list counts as no members and empties the screen.
                    if (result.getData() != null) {
                        mMembers.addAll(result.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A refusal shows the server message. A response with no body falls back to
                    // the default error text.
                    showErrorInfo(result != null ? result.getMsg() : getResources().getString(R.string.request_error_default));
                }
            }

            @Override
            public void onFailure(Call<ClientResult> call, Throwable t) {
                // Network or conversion failures show only the default error text.
                showErrorInfo(getResources().getString(R.string.request_error_default));
            }
        });
    }
}
