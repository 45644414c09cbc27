/*
 * Turns parsed server JSON into model objects. It uses the null-tolerant readers inherited from
 * EntityBuilder, so missing keys become null or 0 rather than exceptions. buildComment builds each
 * attachment with buildAttachment, and buildUserFields maps an array into a list in the same
 * order.
 */
package com.cyvelix.model.service;

import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;
import com.cyvelix.model.UserField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把服务器返回的JSON转换成实体
 */
public class KFSDKEntityBuilder extends EntityBuilder {

    public static Attachment buildAttachment(JSONObject object) {
        Attachment attachment = new Attachment();
        attachment.setName(safeGet(object, "name"));
        attachment.setToken(safeGet(object, "token"));
        attachment.setContent_url(safeGet(object, "content_url"));
        return attachment;
    }

    /**
     * Send status is not read, so a parsed reply keeps Comment's default of SUCCESS; created_at
     * becomes 0 when absent.
     */
    public static Comment buildComment(JSONObject object) {
        Comment comment = new Comment();
        comment.setContent(safeGet(object, "content"));
        comment.setCreated_at(safeLong(object, "created_at"));
        comment.setAuthor_name(safeGet(object, "author_name"));
        List<Attachment> attachments = new ArrayList<Attachment>();
        JSONArray array = safeArray(object, "attachments");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and
                // buildAttachment then yields an Attachment whose fields are all null, so the list
                // length always matches the array.
                attachments.add(buildAttachment(array.optJSONObject(i)));
            }
        }
        comment.setList(attachments);
        return comment;
    }

    public static Requester buildRequest(JSONObject object) {
        Requester requester = new Requester();
        requester.setStatus(safeGet(object, "status"));
        return requester;
    }

    public static List<UserField> buildUserFields(JSONArray array) {
        List<UserField> fields = new ArrayList<UserField>();
        // A null array gives an empty list, not null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                UserField field = new UserField();
                field.setName(safeGet(object, "name"));
                field.setValue(safeGet(object, "value"));
                fields.add(field);
            }
        }
        return fields;
    }
}
