package com.tcl.a.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the callback interface of TCL's user-center service (another app's AIDL, names as
 * the vendor's build gives them). The service reports account and pay events through it;
 * a(type, typeid) tells that a purchase went through.
 */
public interface a extends IInterface {

    void a(String code) throws RemoteException;

    void a(boolean successed) throws RemoteException;

    void a(String type, String typeid) throws RemoteException;

    void a(String code, String ated, String btype) throws RemoteException;

    void b(String code) throws RemoteException;

    void b(String diamount, String datetime, String orderNo) throws RemoteException;

    void c(String code) throws RemoteException;

    void c(String bcamount, String datetime, String orderNo) throws RemoteException;

    void d(String code) throws RemoteException;

    void e() throws RemoteException;

    void e(String code) throws RemoteException;

    void f() throws RemoteException;

    void g() throws RemoteException;

    void h() throws RemoteException;

    void i() throws RemoteException;

    void j() throws RemoteException;
}
