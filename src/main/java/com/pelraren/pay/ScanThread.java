/*
 * Thread whose run hands control to ScanRunner.scan, so polling blocks this thread rather than the
 * caller's.
 */
package com.pelraren.pay;

final class ScanThread extends Thread {

    private ScanRunner runner;

    public ScanThread(ScanRunner runner){
        this.runner = runner;
    }

    @Override
    public final void run() {
        super.run();

        this.runner.scan();

    }
}
