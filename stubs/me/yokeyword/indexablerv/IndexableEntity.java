// Stand-in for IndexableRecyclerView (not served): an item sorted and grouped by the pinyin of one of its fields.
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
