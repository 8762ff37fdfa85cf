/*
 * Lets the user pick which re-sign tasks of the order to take up; the callback gets the picked tasks'
 * user types and batch numbers, comma-separated.
 */
package com.ellezo.signvisa.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellezo.signvisa.callback.UploadCallback;
import com.ellezo.signvisa.entity.AgainTaskBean;

import java.util.ArrayList;
import java.util.List;

public class AgainTaskUploader {

    private final Activity activity;
    private final UploadCallback callback;

    public AgainTaskUploader(Activity activity, UploadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Gathers the tasks of every bean into one list, skipping beans whose task list is null; with
     * no tasks at all it returns without a dialog and without calling the callback.
     */
    public void start(List<AgainTaskBean> againTaskBeanList) {
        final List<AgainTaskBean.Task> tasks = new ArrayList<>();
        for (AgainTaskBean bean : againTaskBeanList) {
            if (bean.getTask() != null) {
                tasks.addAll(bean.getTask());
            }
        }
        if (tasks.isEmpty()) {
            return;
        }
        String[] items = new String[tasks.size()];
        boolean[] checked = new boolean[tasks.size()];
        for (int i = 0; i < tasks.size(); i++) {
            items[i] = tasks.get(i).getName() + " " + tasks.get(i).getContractName() + " " + tasks.get(i).getReSignMark();
            // Each box starts from the task's own check flag.
            checked[i] = tasks.get(i).isCheck();
        }
        new AlertDialog.Builder(activity)
                .setTitle("请选择需要重新签约的任务")
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The tick is written straight into the task object, so the beans passed
                        // in keep the choice after the dialog closes.
                        tasks.get(which).setCheck(isChecked);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // There is no cancel button; closing the dialog another way does not call the
                    // callback.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The two strings line up by position; example: picked tasks with user
                        // types 1 and 3 and batch numbers A and B give "1,3" and "A,B". With
                        // nothing picked the callback still gets two empty strings.
                        StringBuilder userTypes = new StringBuilder();
                        StringBuilder batchNos = new StringBuilder();
                        for (AgainTaskBean.Task task : tasks) {
                            if (task.isCheck()) {
                                userTypes.append(userTypes.length() == 0 ? "" : ",").append(task.getUserType());
                                batchNos.append(batchNos.length() == 0 ? "" : ",").append(task.getBatchNo());
                            }
                        }
                        callback.onUploadSuccess(userTypes.toString(), batchNos.toString());
                    }
                })
                .show();
    }
}
