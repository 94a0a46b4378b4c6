package com.tencent.video;

import java.io.Serializable;

/**
 * 类描述：直播问答消息
 */

public class RxLiveQuestionSend implements Serializable {
}
