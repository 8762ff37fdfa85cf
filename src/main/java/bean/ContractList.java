/*
 * Plain bean for a list of contract templates, each with an id and a name.
 */
package bean;

import java.util.List;

/** 待签合同模板列表（re） */
public class ContractList {
    /**
     * Null until set; the setter keeps the caller's list itself, so later changes to that list
     * show here.
     */
    private List<ContractItem> templates;

    public List<ContractItem> getTemplates() {
        return templates;
    }

    public void setTemplates(List<ContractItem> templates) {
        this.templates = templates;
    }

    public static class ContractItem {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns only the name, so anything that renders items through toString shows the
         * template name alone; a null name gives null.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
