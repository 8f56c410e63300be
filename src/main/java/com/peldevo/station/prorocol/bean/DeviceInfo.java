package com.peldevo.station.prorocol.bean;

/**
 *ILT ---> APP
 */
public class DeviceInfo extends BaseFlyPacket {
    /**
     * Every field is an int that defaults to 0 until filled. 0 is also a real code for band,
     * bandWidth, itHopMode and rcHopping, so an unfilled instance reads as 5.8G, 40M and 6 points.
     * The enumerated codes in the comments below are not checked, so out-of-range values pass
     * through unchanged.
     */
    public int  skyGround;
    //=0x00,5.8G; =0x01,2.4G;
    public int band;
    //=0x00,40M; =0x01, 20M;
    public int bandWidth;
    //=0x00,6 points; =0x01,10 points; =0x02,14 points; =0x03,18 points;
    public int itHopMode;
    //=0x00,6 points; =0x01,10 points; =0x02,14 points; =0x03,18 points;
    public int rcHopping;
    //自适配下的码率Mbps
    public int adapterBitrate;
    //图传通道1是否开机
    public int channel1_on;
    //图传通道2是否开机
    public int channel2_on;
    //调试模式
    public int isDebug;
    //ilt的调制方式 +1为实际值==2：QPSK(2bits); 3:16QAM(4bits); 4:64QAM(6bits);
    public int itQAM;
    /**ilt的编码码率  +1为实际值** =0:1/2; =
     1:2/3; =2:3/4; =3:5/6 */
    public int itCodeRate;
    //rc的调制方式 +1为实际值==2：QPSK(2bits); 3:16QAM(4bits); 4:64QAM(6bits);;
    public int rcQAM;
    //rc的编码码率  +1为实际值** =0:1/2; = 1:2/3; =2:3/4; =3:5/6;;
    public int rcCodeRate;
    //通道1码率
    public int ch1Bitrates;
    //通道2码率
    public int ch2Bitrates;
    //保留
    public int reserved;
    //ilt寄存器值
    public int u8_itRegs;
    //rc寄存器值
    public int u8_rcRegs;
    //Synchronize周期 0.1s
    public int rvc;
    //sleep_level
    public int sleep_level;
    /** switch_mode_2g_5g*/
    public int switch_mode_2g_5g;
    /** pure_vt_valid*/
    public int pure_vt_valid;
    /**遥控器ID**/
    public int  rcId;
    /**模块ID  2686**/
    public int  chipId;
    /**image vtid enable control */
    public int  vtid;
    /**some cases en_realtime equals 0**/
    public int en_realtime;
    /**imager search vtid**/
    public int inSearching;
    /**lna status**/
    public int lna_status;
    /** Start sending the top 12K data of the current memory partition**/
    public int u8_startWrite;
    /** complete sending the top 12K data of the current memory partition**/
    public int u8_endWrite;

    @Override
    public String toString() {
        // This prints fields in declaration order. Unlike the 8030 beans, it does not append
        // super.toString().
        return "DeviceInfo{" +
                "skyGround=" + skyGround +
                ", band=" + band +
                ", bandWidth=" + bandWidth +
                ", itHopMode=" + itHopMode +
                ", rcHopping=" + rcHopping +
                ", adapterBitrate=" + adapterBitrate +
                ", channel1_on=" + channel1_on +
                ", channel2_on=" + channel2_on +
                ", isDebug=" + isDebug +
                ", itQAM=" + itQAM +
                ", itCodeRate=" + itCodeRate +
                ", rcQAM=" + rcQAM +
                ", rcCodeRate=" + rcCodeRate +
                ", ch1Bitrates=" + ch1Bitrates +
                ", ch2Bitrates=" + ch2Bitrates +
                ", reserved=" + reserved +
                ", u8_itRegs=" + u8_itRegs +
                ", u8_rcRegs=" + u8_rcRegs +
                ", rvc=" + rvc +
                ", sleep_level=" + sleep_level +
                ", switch_mode_2g_5g=" + switch_mode_2g_5g +
                ", pure_vt_valid=" + pure_vt_valid +
                ", rcId=" + rcId +
                ", chipId=" + chipId +
                ", vtid=" + vtid +
                ", en_realtime=" + en_realtime +
                ", inSearching=" + inSearching +
                ", lna_status=" + lna_status +
                ", u8_startWrite=" + u8_startWrite +
                ", u8_endWrite=" + u8_endWrite +
                '}';
    }
}
