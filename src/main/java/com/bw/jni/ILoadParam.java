package com.bw.jni;

import com.tormerix.define.Property;
import com.bw.jni.entity.AidListKernel;
import com.bw.jni.entity.AmexParameter;
import com.bw.jni.entity.CapkListKernel;
import com.bw.jni.entity.ConfigKernel;
import com.bw.jni.entity.DiscoverParameter;
import com.bw.jni.entity.ExceptionFileListKernel;
import com.bw.jni.entity.MastrtParameter;
import com.bw.jni.entity.MirParameter;
import com.bw.jni.entity.QuicsParameter;
import com.bw.jni.entity.QvsdcParameter;
import com.bw.jni.entity.RevocationIPKListKernel;
import com.bw.jni.entity.RuPayParameter;
import com.bw.jni.entity.TerminalInfoKernel;

/**
 * Holds the parameter file locations and the save/load contract for each kernel parameter set.
 */
public interface ILoadParam {
    /**
     * Interface fields are static and final, so the app path is read once when the interface is
     * initialised. A later change to the path does not reach these file paths.
     */
    String appPath = Property.getInstance().getAppPath();
    String AID_FILE_PATH_NAME = appPath + "/EmvParam/aid.dat";
    String CAPK_FILE_PATH_NAME = appPath + "/EmvParam/capk.dat";
    String PKI_REVO_FILE_PATH_NAME = appPath + "/EmvParam/rki.dat";
    String EXP_FILE_FILE_PATH_NAME = appPath + "/EmvParam/exp.dat";
    String TERMINAL_INFO_FILE_PATH_NAME = appPath + "/EmvParam/terminal.dat";
    String CONFIG_FILE_PATH_NAME = appPath + "/EmvParam/config.dat";
    String QVSDC_FILE_PATH_NAME = appPath + "/EmvParam/qvsdc.dat";
    String QUICS_FILE_PATH_NAME = appPath + "/EmvParam/quics.dat";
    String AMEX_FILE_PATH_NAME = appPath + "/EmvParam/amex.dat";
    String MASTRT_FILE_PATH_NAME = appPath + "/EmvParam/mastrt.dat";
    String DISCOVER_FILE_PATH_NAME = appPath + "/EmvParam/discover.dat";
    String MIR_FILE_PATH_NAME = appPath + "/EmvParam/mir.dat";
    String RUPAY_FILE_PATH_NAME = appPath + "/EmvParam/rupay.dat";

    /**
     *	设置qvsdc 参数
     */
    public int SaveQvsdcParam(QvsdcParameter qvsdcParameter);
    /**
     * 获取qvsdc 参数
     */
    public QvsdcParameter getQvsdcParameter();

    /**
     *	设置quics 参数
     */
    public int SaveQuicsParam(QuicsParameter quicsParameter);
    /**
     * 获取quics 参数
     */
    public QuicsParameter getQuicsParameter();

    /**
     *	设置amex 参数
     */
    public int SaveAmexParam(AmexParameter amexParameter);
    /**
     * 获取amex 参数
     */
    public AmexParameter getAmexParameter();

    /**
     *	设置mastrt 参数
     */
    public int SaveMastrtParam(MastrtParameter mastrtParameter);
    /**
     * 获取mastrt 参数
     */
    public MastrtParameter getMastrtParameter();

    /**
     *	设置Discover 参数
     */
    public int SaveDiscoverParam(DiscoverParameter discoverParameter);
    /**
     * 获取Discover 参数
     */
    public DiscoverParameter getDiscoverParameter();

    /**
     *	设置Mir 参数
     */
    public int SaveMirParam(MirParameter mirParameter);
    /**
     * 获取Mir 参数
     */
    public MirParameter getMirParameter();

    /**
     *	设置RuPay 参数
     */
    public int SaveRuPayParam(RuPayParameter ruPayParameter);
    /**
     * 获取RuPay 参数
     */
    public RuPayParameter getRuPayParameter();

    /**
     * 获取AID 参数
     *
     * @return AID参数
     */
    public AidListKernel getAidLoadParam();

    /**
     * 删除所有AID 参数
     */
    public int DeleteAidLoadParam();

    /**
     * 设置AID 参数
     *
     * @param aidListKernel:
     *            AID参数列表
     */
    public int SaveAidLoadParam(AidListKernel aidListKernel);

    /**
     * 获取CAPK 参数
     *
     * @return capk参数
     */
    public CapkListKernel getCapkLoadParam();

    /**
     * 删除所有CAPK 参数
     */
    public int DeleteCapkLoadParam();

    /**
     * 设置CAPK 参数
     *
     * @param CapkListKernel:
     *            CAPK参数列表
     */
    public int SaveCapkLoadParam(CapkListKernel CapkListKernel);

    /**
     * 获取例外文件 参数
     *
     * @return 例外文件参数
     */
    public ExceptionFileListKernel getExceptionFileLoadParam();

    /**
     * 删除例外文件 参数
     */
    public int DeleteExceptionFileParam();

    /**
     * 设置例外文件 参数
     *
     * @param exceptionFileListKernel
     *            :例外文件参数
     */
    public int SaveExceptionFileLoadParam(ExceptionFileListKernel exceptionFileListKernel);

    /**
     * 获取Revocation IPK 证书 参数
     *
     * @return RevocationIPK 证书参数
     */
    public RevocationIPKListKernel getRevocationIPKLoadParam();

    /**
     * 删除所有Revocation IPK 证书 参数
     */
    public int DeleteRevocationIPKLoadParam();

    /**
     * 设置Revocation IPK 证书 参数
     */
    public int SaveRevocationIPKLoadParam(RevocationIPKListKernel revocationIPKListKernel);

    /**
     * 设置 通用配置 参数
     */
    public int SaveConfigKernel(ConfigKernel configKernel);
    /**
     * 获取 通用配置 参数
     */
    public ConfigKernel getConfigKernel();

    /**
     * 设置 终端配置 参数
     */
    public int SaveTerminalInfo(TerminalInfoKernel terminalInfoKernel);
    /**
     * 获取 终端配置 参数
     */
    public TerminalInfoKernel getTerminalInfo();
}
