/*
 * Adds nothing to TrainingGround, so it holds the same data under another type.
 */
package com.dravitec.coach.bean;

import com.dravitec.coach.models.TrainingGround;

/**
 * 教练的训练场地：与 TrainingGround 是同一份数据（同一接口、同样的字段）
 */
public class CoachTrainingFieldInfo extends TrainingGround {
    private static final long serialVersionUID = 1L;
}
