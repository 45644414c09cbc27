/*
 * Holds the fixed strings this code shares as map keys and literal values: dotted event names such
 * as "chat.msg", snake_case field names, lower-case media file extensions and upper-case HTTP
 * method names. Nothing is computed or stored at run time. Because every member is a compile-time
 * constant, its value is copied into each class that reads it, so changing a value only takes
 * effect in classes that are rebuilt.
 */
package com.zaldarix.model;

public class FieldItem {
    /**
     * Dotted values like this and the "chat." names below take a different form from the
     * underscore keys, so code that matches one style will not match the other.
     */
    public static final String SDK_PUSH = "sdk.push";
    /**
     * Unlike the plain USER_ID key further down, this key carries the "kf5_" prefix; the two are
     * different strings and are not interchangeable.
     */
    public static final String KF5_USER_ID = "kf5_user_id";
    public final static String  MSG ="msg";


    /**
     * Of the four names in this group, only the first three use the dotted "chat." form, while the
     * two listen entries use underscores.
     */
    public static final String CHAT_SYSTEM = "chat.system";
    public static final String CHAT_UPLOAD = "chat.upload";
    public static final String CHAT_MSG = "chat.msg";
    public static final String LISTEN_ONLINE_MSG = "listen_online_msg";
    public static final String LISTEN_OFFLINE_MSG = "listen_offline_msg";
    public static final String DISPLAY_NAME ="display_name";
    public static final String AGENTS ="agents";
    public static final String RATING ="rating";
    public static final String CREATED ="created";
    public static final String MESSAGE ="message";
    public static final String FROM ="from";
    public static final String FROM_ID ="from_id";
    public static final String IS_READ ="is_read";
    public static final String METADATA ="metadata";
    public static final String DEVICE_TOKEN ="device_token";
    public static final String ID = "id";
    public static final String URL ="url";
    public static final String SUCCESS ="success";
    /**
     * The extension values carry no leading dot and are lower case, so a name such as "photo.JPG"
     * matches JPG only after it is lower-cased and the dot is removed.
     */
    public static final String JPEG ="jpeg";
    public static final String JPG ="jpg";
    public static final String PNG ="png";
    public static final String GIF ="gif";
    public static final String AMR="amr";
    public static final String VID = "vid";
    /**
     * Only these two values are upper case, matching the usual spelling of HTTP request methods.
     */
    public static final String POST ="POST";
    public static final String GET ="GET";
    public static final String TYPE ="type";
    public static final String METHOD ="method";
    public static final String VISITOR ="visitor";
    public static final String NAME ="name";
    public static final String EMAIL ="email";
    public static final String NOTES ="notes";
    public static final String PHONE ="phone";
    public static final String UPLOAD_TOKEN ="upload_token";
    public static final String KCHATID ="kchatid";
    /**
     * UPLOAD_ID, UPLOAD_TAG and UPLOAD_TOKEN are three separate keys, and all differ from the
     * capitalised UPLOAD value below.
     */
    public static final String UPLOAD_ID ="upload_id";
    public static final String ACTION ="action";
    public static final String UPLOAD_TAG ="upload_tag";
    public static final String DATA ="data";
    public static final String HISTORY_MSG ="history_msg";
    public static final String WELCOME_MSG ="welcome_msg";
    public static final String HAS_ONLINE_AGENT ="has_online_agent";
    public static final String HISTORY ="history";
    public static final String SEND_MESSAGE ="send_message";
    public static final String PATH ="path";
    public static final String DATE ="date";
    public static final String APPID ="appid";
    public static final String COMPANY_ID ="company_id";
    public static final String VALUE ="value";
    public static final String CHAT_ID ="chat_id";
    public static final String STATUS ="status";
    public static final String ERROR ="error";
    public static final String USER_ID ="user_id";
    public static final String EVENT ="event";
    public static final String SIZE ="size";
    public static final String NUM ="num";
    public static final String DESC ="desc";
    /**
     * Capitalised "Upload", so a case-sensitive comparison will not match it against a lower-case
     * "upload".
     */
    public static final String UPLOAD ="Upload";
    public static final String TOKEN ="token";
    public static final String BODY ="body";
    public static final String ASSIGN_AGENT ="assign_agent";
    public static final String AGENT_IDS ="agent_ids";
    public static final String AGENT ="agent";
    public static final String CHAT_RATING ="chat_rating";
    public static final String REQUEST ="request";
    public static final String PARAMS ="params";
    public static final String ASC ="asc";
    public static final String ORDER ="order";
    public static final String FORCE ="force";
    public static final String MESSAGES ="messages";
    public static final String ROLE ="role";
    public static final String V ="v";
    public static final String QUERY ="query";
}
