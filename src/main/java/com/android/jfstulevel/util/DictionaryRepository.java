/*
 * Reads and replaces two local greenDAO tables: the code dictionary (DmInfo rows with type, code
 * and name) and the subject table (KmInfo). The update methods wipe a table and insert the given
 * list; lookups filter by type, code or name and take the first row, returning "" when nothing
 * matches, except getName, which returns null. Region-style codes are cut into 2-, 4- and
 * 6-character prefixes, each looked up under its own type and joined with "-", and getCode goes
 * the other way by taking the last dash-separated segment. All access goes through
 * MyApplication.getDaoSession().
 */
package com.android.jfstulevel.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.greenDao.DmInfo;
import com.android.jfstulevel.greenDao.DmInfoDao;
import com.android.jfstulevel.greenDao.KmInfo;
import com.android.jfstulevel.greenDao.KmInfoDao;
import com.common.core.util.Logger;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DictionaryRepository {

    private static DictionaryRepository instance;

    public DictionaryRepository() {
    }

    /**
     * Created on first call; the public constructor still allows other instances, which hold no
     * state.
     */
    public static DictionaryRepository getInstance() {
        if (instance == null) {
            instance = new DictionaryRepository();
        }
        return instance;
    }

    /**
     * 更新本地代码表
     *
     * @param infos
     */
    public void updataDm(List<DmInfo> infos) {
        // Prints each incoming row to standard output before the table is replaced.
        for (DmInfo dmInfo : infos) {
            System.out.println("TAG" + dmInfo.toString());
        }
        // deleteAll and insertInTx are separate calls; only the insert runs as one transaction.
        MyApplication.getDaoSession().getDmInfoDao().deleteAll();
        MyApplication.getDaoSession().getDmInfoDao().insertInTx(infos);
    }

    /**
     * 更新本地科目表
     *
     * @param infos
     */
    public void updataKm(List<KmInfo> infos) {
        MyApplication.getDaoSession().getKmInfoDao().deleteAll();
        MyApplication.getDaoSession().getKmInfoDao().insertInTx(infos);
    }

    /**
     * 根据类型查询名字
     *
     * @param type 类型
     * @param pcode 代码前缀, 为空时不按代码过滤
     */
    public List<String> getName(String type, String pcode) {
        QueryBuilder<DmInfo> builder = MyApplication.getDaoSession().getDmInfoDao().queryBuilder();
        // With a prefix, codes must start with it: pcode "44" keeps "44", "4401", "440103".
        // Without one, all rows of the type are returned.
        if (!TextUtils.isEmpty(pcode)) {
            builder.where(DmInfoDao.Properties.Type.eq(type), DmInfoDao.Properties.Code.like(pcode + "%"));
        } else {
            builder.where(DmInfoDao.Properties.Type.eq(type));
        }
        List<DmInfo> list = builder.list();
        // Stays null when no row matches, so callers get null rather than an empty list.
        List<String> listName = null;
        if (list != null && list.size() > 0) {
            listName = new ArrayList<String>();
            for (DmInfo dmInfo : list) {
                listName.add(dmInfo.getName());
            }
        }
        return listName;
    }

    /**
     * 根据代码表里面的名字查询Type
     */
    public String getTypeByName(String name) {
        List<DmInfo> list = MyApplication.getDaoSession().getDmInfoDao().queryBuilder()
                .where(DmInfoDao.Properties.Name.eq(name)).list();
        String code = "";
        if (list != null && list.size() > 0) {
            // The first row's type is used; no order is set, so if the name exists under several
            // types the pick is whatever order the query returns.
            code = list.get(0).getType();
        } else {
            Logger.w("查询类型结果为空!");
        }
        return code;
    }

    /**
     * 查询报名点名字根据报名点Code
     * 市-县-报名点
     */
    public String getBmdBycode(String bmdCode) {
        // bmdCode must not be null. Only lengths 2, 4 and 6 are handled; any other length returns
        // "" without a query.
        int codeLen = bmdCode.length();
        String[] codeArrays = null;
        if (codeLen == 2) {// 只有市
            codeArrays = new String[1];
            codeArrays[0] = bmdCode;
        }else if (codeLen == 4) {// 有市、县
            codeArrays = new String[2];
            codeArrays[0] = bmdCode.substring(0, 2);
            codeArrays[1] = bmdCode.substring(0, 4);
        } else if (codeLen == 6) {// 有市、县、考点
            codeArrays = new String[3];
            codeArrays[0] = bmdCode.substring(0, 2);
            codeArrays[1] = bmdCode.substring(0, 4);
            codeArrays[2] = bmdCode.substring(0, 6);
        }else{
            return "";
        }
        // 遍历(市 + 县 + 考点)通过code精确查询名字
        String bmdName = "";
        for (int i = 0; i < codeArrays.length; i++) {
            String type;
            if (i == 0) {
                type = "SZ";
            } else if (i == 1) {
                type = "XQ";
            } else {
                type = "BMDBH";
            }
            List<DmInfo> list = MyApplication.getDaoSession().getDmInfoDao().queryBuilder()
                    .where(DmInfoDao.Properties.Type.eq(type), DmInfoDao.Properties.Code.eq(codeArrays[i])).list();
            if (list != null && list.size() > 0) {
                String name = list.get(0).getName();
                // Each found level appends "-" plus its name, e.g. "-A-B-C"; a missing level is
                // skipped, so with only the middle level found the result is "B".
                bmdName = bmdName + "-" + name;
            } else {
                Logger.w("查询" + type + "的Code结果为空!");
            }
        }
        // Drops the leading "-". If no level matched, the name stays empty.
        bmdName = bmdName.isEmpty() ? bmdName : bmdName.substring(1);
        return bmdName;
    }

    /**
     * 查询毕业学校根据BYXX的code
     * 市-县-毕业学校
     */
    public String getByxxBycode(String byxxCode) {
        // Same scheme as getBmdBycode, with BYXX instead of BMDBH for the third level; byxxCode
        // must not be null.
        int codeLen = byxxCode.length();
        String[] codeArrays = null;
        if (codeLen == 2) {// 只有市
            codeArrays = new String[1];
            codeArrays[0] = byxxCode;
        } else if (codeLen == 4) {// 有市、县
            codeArrays = new String[2];
            codeArrays[0] = byxxCode.substring(0, 2);
            codeArrays[1] = byxxCode.substring(0, 4);
        } else if (codeLen == 6) {// 有市、县、毕业学校
            codeArrays = new String[3];
            codeArrays[0] = byxxCode.substring(0, 2);
            codeArrays[1] = byxxCode.substring(0, 4);
            codeArrays[2] = byxxCode.substring(0, 6);
        } else {
            return "";
        }
        // 遍历(市 + 县 + 毕业学校)通过code精确查询名字
        String byxxName = "";
        for (int i = 0; i < codeArrays.length; i++) {
            String type;
            if (i == 0) {
                type = "SZ";
            } else if (i == 1) {
                type = "XQ";
            } else {
                type = "BYXX";
            }
            List<DmInfo> list = MyApplication.getDaoSession().getDmInfoDao().queryBuilder()
                    .where(DmInfoDao.Properties.Type.eq(type), DmInfoDao.Properties.Code.eq(codeArrays[i])).list();
            if (list != null && list.size() > 0) {
                String name = list.get(0).getName();
                byxxName = byxxName + "-" + name;
            } else {
                Logger.w("查询" + type + "的Code结果为空!");
            }
        }
        // Drops the leading "-". If no level matched, the name stays empty.
        byxxName = byxxName.isEmpty() ? byxxName : byxxName.substring(1);
        return byxxName;
    }

    /**
     * 查询Code
     */
    public String getCode(String type, String name) {
        String code = "";
        // An empty or null name returns "" before any query.
        if (TextUtils.isEmpty(name)) {
            return code;
        }
        QueryBuilder<DmInfo> builder = MyApplication.getDaoSession().getDmInfoDao().queryBuilder();
        // With no type or type BYXX, name is read as a full "city-county-leaf" name: fewer than
        // three dash-separated parts returns "", and only the last part is matched, e.g. "A-B-C"
        // looks up "C".
        if (TextUtils.isEmpty(type) || type.equals("BYXX")) {// 没有传TYPE参数或为BYXX
            String[] splits = name.split("-");
            if (splits.length < 3) return code;
            String bmdmc = splits[splits.length - 1];
            // 解析名字通过-拆分,拿到最后一段名字
            String typeTmp = (type != null && type.equals("BYXX")) ? "BYXX" : "BMDBH";
            List<DmInfo> list = builder.where(DmInfoDao.Properties.Type.eq(typeTmp), DmInfoDao.Properties.Name.eq(bmdmc)).list();
            if (list != null && list.size() > 0) {
                code = list.get(0).getCode();
            } else {
                Logger.w("查询Code结果为空!");
            }
        } else {// 传TYPE参数
            // Any other type matches the whole name exactly within that type.
            builder.where(DmInfoDao.Properties.Type.eq(type), DmInfoDao.Properties.Name.eq(name));
            List<DmInfo> list = builder.list();
            if (list != null && list.size() > 0) {
                code = list.get(0).getCode();
            } else {
                Logger.w("查询Code结果为空!");
            }
        }
        return code;
    }

    /**
     * 查询县区的Code, 根据名字以及市code, 因为可能存在同名的xq
     */
    public String getXQCode(String xqName, String szCode) {
        String code = "";
        if (TextUtils.isEmpty(xqName)) {
            return code;
        }
        // 检索代码表
        QueryBuilder<DmInfo> builder = MyApplication.getDaoSession().getDmInfoDao().queryBuilder();
        // szCode narrows the match to codes starting with the city code, since the same county
        // name can occur under several cities; e.g. szCode "44" only keeps codes like "4401".
        builder.where(DmInfoDao.Properties.Type.eq("XQ"), DmInfoDao.Properties.Name.eq(xqName), DmInfoDao.Properties.Code.like(szCode + "%"));
        List<DmInfo> listXq = builder.list();
        if (listXq != null && listXq.size() > 0) {
            code = listXq.get(0).getCode();
        } else {
            Logger.w("查询Code结果为空!");
        }
        return code;
    }

    /**
     * 查询科目根据免考原因(报名时选择的)
     *       SELECT * FROM KM_INFO WHERE((Mzyy=? AND Xkdm!='3') OR (Mzyy=? AND Xkdm='3' AND Wyyz=?))
     * 1.非语文科目只按Mzyy匹配
     * 2.语文科目(Xkdm='3')还需匹配Wyyz
     */
    public List<KmInfo> getKm(String wyyz, String mzyy) {
        List<KmInfo> list = new ArrayList<KmInfo>();
        // The three bound parameters are, in order, mzyy, mzyy, wyyz. Rows with Xkdm other than
        // '3' need only Mzyy to match; rows with Xkdm '3' must also match Wyyz. A NULL Xkdm fails
        // both comparisons, so such rows are never returned.
        Cursor cursor = MyApplication.getDaoSession().getDatabase().rawQuery(
                "SELECT * FROM KM_INFO WHERE((Mzyy=? AND Xkdm!='3') OR (Mzyy=? AND Xkdm='3' AND Wyyz=?))",
                new String[]{mzyy, mzyy, wyyz});
        while (cursor.moveToNext()) {
            KmInfo kmInfo = new KmInfo();
            // Columns are found by the DAO's column names, so the column order of SELECT * does
            // not matter; only these five fields are copied into each KmInfo.
            String Code = cursor.getString(cursor.getColumnIndex(KmInfoDao.Properties.Code.columnName));
            String Mzyy = cursor.getString(cursor.getColumnIndex(KmInfoDao.Properties.Mzyy.columnName));
            String Name = cursor.getString(cursor.getColumnIndex(KmInfoDao.Properties.Name.columnName));
            String Wyyz = cursor.getString(cursor.getColumnIndex(KmInfoDao.Properties.Wyyz.columnName));
            String Xkdm = cursor.getString(cursor.getColumnIndex(KmInfoDao.Properties.Xkdm.columnName));
            kmInfo.setCode(Code);
            kmInfo.setMzyy(Mzyy);
            kmInfo.setName(Name);
            kmInfo.setWyyz(Wyyz);
            kmInfo.setXkdm(Xkdm);
            list.add(kmInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据科目代码，查询科目名称
     */
    public String getKmName(String kmCode) {
        String kmName = "";
        // An empty or null code returns "" without querying.
        if (TextUtils.isEmpty(kmCode)) {
            return kmName;
        }
        // 检索科目表
        QueryBuilder<KmInfo> builder = MyApplication.getDaoSession().getKmInfoDao().queryBuilder();
        builder.where(KmInfoDao.Properties.Code.eq(kmCode));
        List<KmInfo> list = builder.list();
        if (list != null && list.size() > 0) {
            kmName = list.get(0).getName();
        } else {
            Logger.w("查询科目结果为空");
        }
        return kmName;
    }

    /**
     * 根据科目代码，查询科目所属学科代码
     */
    public String getKmXkdm(String kmCode) {
        // Unlike getKmName there is no empty check here, so an empty code is still queried; with
        // no match the result is "".
        String xkdm = "";
        // 检索科目表
        QueryBuilder<KmInfo> builder = MyApplication.getDaoSession().getKmInfoDao().queryBuilder();
        builder.where(KmInfoDao.Properties.Code.eq(kmCode));
        List<KmInfo> list = builder.list();
        if (list != null && list.size() > 0) {
            xkdm = list.get(0).getXkdm();
        } else {
            Logger.w("查询学科代码结果为空");
        }
        return xkdm;
    }

    /**
     * 获取所有MZYY类型的代码
     */
    public List<DmInfo> getMzYy() {
        // Returns every row of type MZYY as entities, with no order set.
        return MyApplication.getDaoSession().getDmInfoDao().queryBuilder().where(DmInfoDao.Properties.Type.eq("MZYY")).list();
    }
}
