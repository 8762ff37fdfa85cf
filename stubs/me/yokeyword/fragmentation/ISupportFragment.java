// Stand-in for Fragmentation (not served): fragment contract used by SupportActivity's fragment helpers.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    SupportFragmentDelegate getSupportDelegate();

    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
