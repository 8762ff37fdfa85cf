// View side of the SDK screens' MVP pairs.
package cn.lansatec.libproject.base;

public interface CwBaseView<P> {
    void setPresenter(P presenter);
}
