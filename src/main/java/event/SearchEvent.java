/*
 * Search event carrying a keyword, brand code, brand name and origin type. Only the keyword
 * constructor sets anything, setting fromType to 1.
 */
package event;

/**
 * 新车搜索事件：切到新车 tab 并带上关键字或品牌
 */
public class SearchEvent {
    private String keyword;
    private String brandCode;
    private String brandName;
    private int fromType;

    /**
     * Leaves every field null and fromType 0; no setter is shown, so they stay that way.
     */
    public SearchEvent() {
    }

    /** 搜索页带关键字返回（fromType 1 = 新车搜索） */
    public SearchEvent(String keyword) {
        this.keyword = keyword;
        this.fromType = 1;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getFromType() {
        return fromType;
    }
}
