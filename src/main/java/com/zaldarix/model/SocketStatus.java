/*
 * Defines integer codes for connection state and for message kinds in a chat. The connection codes
 * run 0 to 11 and the message codes are multiples of 100 from 100 to 2700, so the two sets never
 * share a value and one int switch can tell them apart.
 */
package com.zaldarix.model;

public class SocketStatus {
    //连接状态
    public static final int EVENT_MESSAGE = 0;
    public static final int EVENT_CONNECT = 1;
    public static final int EVENT_CONNECT_ERROR = 2;
    public static final int EVENT_CONNECT_TIMEOUT = 3;
    public static final int EVENT_DISCONNECT = 4;
    public static final int EVENT_ERROR = 5;
    public static final int EVENT_RECONNECT = 6;
    public static final int EVENT_RECONNECT_ATTEMPT = 7;
    public static final int EVENT_RECONNECT_ERROR = 8;
    public static final int EVENT_RECONNECT_FAILED = 9;
    public static final int EVENT_RECONNECTING = 10;
    public static final int EVENT_RECONNECT_SUCCESS = 11;

    //message
    public static final int MESSAGE_CONNECTEd = 100;
    public static final int MESSAGE_WITH_AGENGTS = 200;
    public static final int MESSAGE_WITH_TEXT_MESSAGE = 300;
    public static final int MESSAGE_WITH_IMAGE = 400;
    public static final int MESSAGE_SEND_FAILED = 500;
    public static final int MESSAGE_TEXT_RESEND = 600;
    public static final int MESSAGE_WITH_AGENT = 700;
    public static final int MESSAGE_WITH_HAS_ONLINE_AGENT = 800;
    public static final int MESSAGE_AGENT_TO_OTHER_AGENT = 900;
    public static final int MESSAGE_AGENT_OFFLINE = 1000;

    //reconnect
    public static final int MESSAGE_WITH_NET_AVAILABLE = 1100;
    public static final int MESSAGE_WITH_NET_NOT_AVAILABLE = 1200;
    //image
    public static final int MESSAGE_IMAGE_CLICK = 1300;
    public static final int MESSAGE_SEND_SUCCESS = 1400;
    /**
     * 1800 sits between 1400 and 1600 and 1500 is unused, so numeric order does not follow the
     * grouping here.
     */
    public static final int MESSAGE_IMAGE_LONG_CLICK = 1800;
    public static final int MESSAGE_WITH_IMAGE_UPLOAD_SUCCESS = 1600;
    public static final int MESSAGE_WITH_AGENT_CHANGE = 1700;
    public static final int MESSAGE_WITH_IMAGE_RESEND = 2000;
    //text
    public static final int MESSAGE_TEXT_LONG_CLICK=1900;

    //voice
    public static final int MESSAGE_WITH_VOICE_UPLOAD_SUCCESS = 2100;
    /**
     * The voice codes 2100, 2300 and 2700 interleave with the rating codes, so a range test cannot
     * pick out one group.
     */
    public static final int MESSAGE_VOICE_RECEND = 2300;
    public static final int MESSAGE_WITH_VOICE_RECEIVE=2700;
    //chat_rating
    public static final int MESSAGE_WITH_RATING_REQUEST=2400;
    /**
     * 2200 is listed after 2400, so order in the file does not match numeric order.
     */
    public static final int MESSAGE_WITH_CHAT_END=2200;
    public static final int MESSAGE_WITH_RATING_SUCCESS=2500;

    //sychronizationHistoryMessage
    public static final int MESSAGE_SYNCHRONIZATION_SUCCESS=2600;


}
