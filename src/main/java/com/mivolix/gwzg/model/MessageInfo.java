/*
 * Plain bean for one message. Its goods lines are held as RequirementItem objects, and every other
 * field is a string as received.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;
import java.util.List;

/**
 * One message from the shop; type ("1" to "8") picks its row in InfoAdapter, created is epoch ms.
 */
public class MessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    /**
     * The value is kept as text, so it must be parsed to a number before it can be formatted.
     */
    private String created;
    /**
     * This is a separate display string. Nothing here derives it from created, so the two can
     * disagree.
     */
    private String createdStr;
    private String mobile;
    private String operator;
    private String amount;
    private String request;
    private String fileUrl;
    /**
     * This is null until set, and toString then prints items=null.
     */
    private List<RequirementItem> items;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public List<RequirementItem> getItems() {
        return items;
    }

    public void setItems(List<RequirementItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Only type, createdStr and items are printed, so contact, amount and file fields are left
        // out of logs.
        return "MessageInfo{type=" + type + ", createdStr=" + createdStr + ", items=" + items + "}";
    }
}
