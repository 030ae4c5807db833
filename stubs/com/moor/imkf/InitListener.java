// Stand-in for 7moor's InitListener (com.moor.imkf, not served; the online service's servers
// cannot be had).
package com.moor.imkf;

public interface InitListener {

    void oninitSuccess();

    void onInitFailed();
}
