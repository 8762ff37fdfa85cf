/*
 * Immutable event carrying one search keyword, fixed at construction and only read afterwards.
 */
package events;

/**
 * 二手车搜索事件：切到二手车 tab 并带上关键字
 */
public class SwitchToSHCarEvent {
    private final String keyword;

    public SwitchToSHCarEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
