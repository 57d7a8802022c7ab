/*
 * Java side of a native POS kernel library: it loads the library when the class initialises and
 * exposes each native entry through a public static wrapper, most of which pass the length and
 * buffer straight through and return the native int status. Two wrappers do more: they turn AID
 * and CAPK entity lists into per-entry buffers and send them after a clear call. The version
 * wrapper decodes a fixed-size output buffer into a String.
 */
package com.bw.jni;

import com.bw.jni.entity.AidKernel;
import com.bw.jni.entity.CapkKernel;
import com.payneteasy.tlv.*;

import java.util.Iterator;
import java.util.List;

public class BwKernel {

    static {
    	// Runs once at class initialisation, so the library is loaded before any native method
    	// below can be called; if it cannot be found, loading the class fails with an
    	// UnsatisfiedLinkError.
    	System.loadLibrary("BW_POS_Kernel_v1.0");
    }

    /**
     * dataLen travels separately from the array and is passed exactly as the caller gives it, so
     * callers keep it consistent with the buffer.
     */
    private native static int InitialEntryFun(int dataLen,byte[] data);
    private native static int InitialKernelConfigFun(int dataLen, byte[] data);
    private native static int InitialTerminalInfoFun(int dataLen, byte[] data);
    private native static int InitialQvsdcParameterFun(int dataLen, byte[] data);
    private native static int InitialQpbocParameterFun(int dataLen, byte[] data);
    private native static int InitialAmexParameterFun(int dataLen, byte[] data);
    private native static int InitialMastrtParameterFun(int dataLen, byte[] data);
    private native static int InitialDiscoverParameterFun(int dataLen, byte[] data);
    private native static int InitialMirParameterFun(int dataLen, byte[] data);
    private native static int InitialRuPayParameterFun(int dataLen, byte[] data);
    private native static int InitialAidListFun(int dataLen, byte[] data);
    public native static int ClearAidFun();
    private native static int AddCapkFun(int dataLen, byte[] data);
    public native static int ClearCapkFun();
    private native static int InitialExceptionFilesFun(int dataLen, byte[] data);
    private native static int InitialPublicRevocationFun(int dataLen, byte[] data);
    private native static int StartKernelFun(int dataLen, byte[] indata, byte[] outdata);
    private native static int CleanKernelFun(int dataLen, byte[] indata, byte[] outdata);
    private native static int GetVersion(byte[] outdata);

    /**
     * 非接初始化
     */
    public static int InitialEntryPoint(int dataLen,byte[] data){
        return InitialEntryFun(dataLen,data);
    }
    /**
     * 设置内核配置参数
     */
    public static int InitialKernelConfig(int dataLen, byte[] data){
        return InitialKernelConfigFun(dataLen, data);
    }

    public static int InitialTerminalInfo(int dataLen, byte[] data){
        return InitialTerminalInfoFun(dataLen, data);
    }
    /**
     * 设置QVSDC参数
     */
    public static int InitialQvsdcParameter(int dataLen, byte[] data){
        return InitialQvsdcParameterFun(dataLen, data);
    }
    /**
     * 设置AMEX参数
     */
    public static int InitialAmexParameter(int dataLen, byte[] data){
        return InitialAmexParameterFun(dataLen, data);
    }
    /**
     * 设置MIR参数
     */
    public static int InitialMirParameter(int dataLen, byte[] data){
        return InitialMirParameterFun(dataLen, data);
    }
    /**
     * 设置RUPAY参数
     */
    public static int InitialRuPayParameter(int dataLen, byte[] data){
        return InitialRuPayParameterFun(dataLen, data);
    }

    /**
     * 设置MASTRT参数
     */
    public static int InitialMastrtParameter(int tlvBufferLen, byte[] tlvBuffer){
        return InitialMastrtParameterFun(tlvBufferLen, tlvBuffer);
    }
    /**
     * 设置Discover参数
     */
    public static int InitialDiscoverParameter(int tlvBufferLen, byte[] tlvBuffer){
        return InitialDiscoverParameterFun(tlvBufferLen, tlvBuffer);
    }
    /**
     * 写入AID列表，按每批JniSize个分批写入内核
     */
    public static int InitialAidList(List<AidKernel> aidKernels){
        // At most 20 AIDs go into one native call; each AID becomes one TLV with tag 9F06 whose
        // value is that AID's build() bytes.
        final  int JniSize = 20;
        int AIDsize = aidKernels.size();
        // Runs before any batch is sent; its return value does not affect the result of this
        // method.
        ClearAidFun();
        BerTlvBuilder builder =  new BerTlvBuilder();
        byte[] data = null;
        // Covers an empty list or a size that is a multiple of 20: every 20th AID closes a batch,
        // so 40 AIDs make two calls of 20 entries.
        if(AIDsize % JniSize == 0){
            for (int i=1; i<=AIDsize; i++) {
                builder.addBerTlv(new BerTlv(new BerTag(0x9F, 0x06),aidKernels.get(i-1).build()));
                 if(i % JniSize == 0){
                     data = builder.buildArray();
                     if (InitialAidListFun(data.length,data) != 0) return -1;
                     // A fresh builder starts the next batch so TLVs already sent are not repeated
                     // in it.
                     builder =  new BerTlvBuilder();
                 }
            }
        }else {
            // Full batches first: for 45 AIDs, AIDsize / JniSize = 2, so indexes 0-19 and 20-39 go
            // out as two calls.
            for (int j = 0; j<AIDsize / JniSize; j++){
                for (int i=1; i<=JniSize; i++) {
                    builder.addBerTlv(new BerTlv(new BerTag(0x9F, 0x06),aidKernels.get(j * JniSize + i-1).build()));
                    if(i == JniSize){
                        data = builder.buildArray();
                        if (InitialAidListFun(data.length,data) != 0) return -1;
                        builder =  new BerTlvBuilder();
                    }
                }
            }
            // Then the remainder batch: 45 % 20 = 5, so indexes 40-44 are added and sent in a
            // third call once i reaches 5.
            for (int i=1; i<=AIDsize % JniSize; i++) {
                builder.addBerTlv(new BerTlv(new BerTag(0x9F, 0x06),aidKernels.get(AIDsize / JniSize * JniSize + i-1).build()));
                if(i == AIDsize % JniSize){
                    data = builder.buildArray();
                    if (InitialAidListFun(data.length,data) != 0) return -1;
                    builder =  new BerTlvBuilder();
                }
            }
        }
        // Returns -1 at the first batch the kernel rejects, as InitialCapkList does; 0 once all are sent.
        return 0;
    }
    /**
     * 写入CAPK列表
     */
    public static int InitialCapkList(List<CapkKernel> capkKernels){
        // CAPKs are sent one per native call, not batched; a rejected key returns -1 at once, so
        // earlier keys have already been sent and later ones are not. An empty list only runs the
        // clear and returns 0.
        ClearCapkFun();
        for(CapkKernel capkKernel : capkKernels){
                byte[] data = capkKernel.build();
                if (AddCapkFun(data.length,data) !=  0) {
                 return -1;
                }
        }
        return 0;
    }

    public static int InitialExceptionFiles(final int dataLen,final byte[] data){
            return InitialExceptionFilesFun(dataLen,data);
    }

    public static int InitialIssuerPublicRevocation(final int dataLen,final byte[] data){
        return InitialPublicRevocationFun(dataLen,data);
    }

    public static int StartKernel(final int dataLen,final byte[] indata,byte[] outdata){
        return StartKernelFun(dataLen,indata,outdata);
    }

    public static int CleanKernel(final int dataLen,final byte[] indata,byte[] outdata){
        return CleanKernelFun(dataLen,indata,outdata);
    }

    public static String GetKernelVersion(){
        // Fixed 40-byte buffer for the native call, which returns the byte count used or -1; e.g.
        // a return of 12 builds the String from outdata[0..11] with the platform default charset.
        final int Version_Len=40;
        byte[] outdata = new byte[Version_Len];
        int versionLen = -1;
        if((versionLen = GetVersion(outdata)) != -1){
            return new String(outdata,0,versionLen);
        }else{
            return null;
        }
    }

    /**
     * Stub: ignores its arguments and always returns -1.
     */
    public static int KernelCustomized(byte signal_type,byte[] syn_data,int syn_data_len){return -1;}

    /**
     * 返回事件
     */
    public static String CallbackProcessEntryPoint(int eventID,byte[] syn_data,int syn_data_len){
            // Hands the event ID and data to the KernelApp singleton's dispatcher and returns its
            // String result unchanged.
            return KernelApp.getKernelApp().callbackProcessEntryPoint(eventID,syn_data,syn_data_len);
    }
}
