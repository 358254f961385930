#!/usr/bin/env python3
# Builds src/main/assets/database/ppt_text1.db, the bundled catalogue: table pptData with the
# columns in the order PptCache reads them. Files and images are URLs on the local backend's
# default base (ApiUrls.baseUrl, http://127.0.0.1:8080/), which serves files/<path>; the script also
# writes stubs/localbackend/catalogue.txt, the list of those files (path, tab, name) that the local
# backend puts into its store when it starts.
import os, sqlite3

BASE = "http://127.0.0.1:8080/files/ppt/"
CATALOGUE = {
    "PPT模板": {"总结汇报": ["年终总结汇报", "季度工作汇报", "个人述职总结"],
               "项目策划": ["项目策划方案", "活动策划书", "创业计划书"],
               "教育教学": ["教学设计说课", "公开课教学", "家长会"],
               "节日节气": ["春节快乐", "中秋团圆", "立春节气"]},
    "PPT课件": {"语文": ["古诗词鉴赏课件", "小学语文识字"], "数学": ["小学数学分数", "初中几何证明"],
               "英语": ["英语语法时态", "英语口语练习"]},
    "PPT教程": {"入门": ["PPT入门基础教程", "母版使用教程"], "动画": ["动画效果教程", "切换效果技巧"]},
    "PPT图表": {"柱状图": ["销售柱状图表", "对比柱状图"], "饼图": ["占比饼图", "环形饼图"]},
    "PPT素材": {"图标": ["商务图标素材", "扁平图标素材"], "插画": ["人物插画素材", "场景插画素材"]},
    "PPT背景": {"简约": ["简约白色背景", "清新简约背景"], "商务": ["蓝色商务背景", "科技商务背景"]},
    "节日PPT": {"春节": ["春节联欢晚会", "新春年会"], "中秋": ["中秋节活动", "中秋佳节"]},
}

out = os.path.join(os.path.dirname(__file__), "..", "src", "main", "assets", "database", "ppt_text1.db")
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute("CREATE TABLE pptData (id INTEGER PRIMARY KEY, name TEXT, imgSrcList TEXT, ufUrl TEXT,"
           " mobanType TEXT, pptType TEXT, fileSize INTEGER, isCollect INTEGER)")
i = 0
files = []  # catalogue.txt
for ppt_type, subtypes in CATALOGUE.items():
    for moban, names in subtypes.items():
        for name in names:
            i += 1
            # every third row lists a second image after ';', as the adapters expect
            img = BASE + "cover/%d.png" % i + (";" + BASE + "cover/%d_2.png" % i if i % 3 == 0 else "")
            db.execute("INSERT INTO pptData VALUES (?,?,?,?,?,?,?,?)",
                       (i, name, img, BASE + "file/%d.pptx" % i, moban, ppt_type, 512 + 64 * i, 0))
            files += [url.split("/files/")[1] + "\t" + name for url in img.split(";") + [BASE + "file/%d.pptx" % i]]
db.commit()
db.execute("VACUUM")
db.close()
with open(os.path.join(os.path.dirname(__file__), "..", "stubs", "localbackend", "catalogue.txt"), "w", encoding="utf-8") as f:
    f.write("".join(line + "\n" for line in files))
print(out, i, "rows")
