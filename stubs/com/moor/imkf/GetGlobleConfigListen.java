// Stand-in for 7moor's GetGlobleConfigListen (com.moor.imkf, not served): how the service routes a
// chat, by schedule or to a peer group.
package com.moor.imkf;

import com.moor.imkf.model.entity.ScheduleConfig;

public interface GetGlobleConfigListen {

    void getSchedule(ScheduleConfig scheduleConfig);

    void getPeers();
}
