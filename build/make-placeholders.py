#!/usr/bin/env python3
# Makes the placeholder art of the image-only buttons: one solid shape in the colour the button
# had, with one word on it naming what a tap does. Needs Debian's imagemagick (/usr/bin/convert)
# and fonts-noto-cjk; the PNGs it writes are committed, so the build does not run it.
import os, subprocess

RES = os.path.join(os.path.dirname(__file__), "..", "src", "main", "res")
ROW = (960, 144)  # a Mine tab row
# (file under res/, (width, height), colour, oval?, word); sizes are the old art's, larger only where
# the view shows the image larger (a top-bar button is 48dp)
ART = [
    ("drawable-xxhdpi/ic_user_head.png", ROW, "#2F6BFF", False, "个人中心"),
    ("drawable-xxhdpi/ic_ppt_collect.png", ROW, "#FF9800", False, "我的收藏"),
    ("drawable-xxhdpi/ic_user_aboutus.png", ROW, "#009688", False, "关于我们"),
    ("drawable-xxhdpi/ic_user_privacy.png", ROW, "#607D8B", False, "隐私政策"),
    ("drawable-xxhdpi/ic_user_privacy_children.png", ROW, "#795548", False, "用户协议"),
    ("drawable-xxhdpi/ic_user_switch_env.png", ROW, "#9C27B0", False, "在线客服"),
    ("drawable-xxhdpi/ic_user_personalized_on.png", ROW, "#2E9E5B", False, "个性化推荐 开"),
    ("drawable-xxhdpi/ic_user_personalized_off.png", ROW, "#BDBDBD", False, "个性化推荐 关"),
    ("drawable-xxhdpi/iv_man.png", (180, 180), "#2F6BFF", False, "个人中心"),
    ("drawable-xxhdpi/iv_mine_head.png", (180, 180), "#AAAAAA", False, "登录"),
    ("mipmap-xxhdpi/home_ppt_material.png", (144, 144), "#FBBC05", False, "素材"),
    ("mipmap-xxhdpi/home_ppt_background.png", (144, 144), "#0097A7", False, "背景"),
    ("mipmap-xxhdpi/home_ppt_tutorial.png", (144, 144), "#4285F4", False, "教程"),
    ("mipmap-xxhdpi/home_ppt_chart.png", (144, 144), "#9C27B0", False, "图表"),
    ("drawable/close.png", (48, 48), "#555555", False, "关闭"),
    ("drawable/ic_topbar_back.png", (48, 48), "#333333", False, "返回"),
    ("drawable/icon_return.png", (48, 48), "#333333", False, "返回"),
    ("drawable/login_index_icon_back.png", (48, 48), "#333333", False, "返回"),
    ("mipmap-xxhdpi/icon_back_black.png", (144, 144), "#222222", False, "返回"),
    ("mipmap-xxhdpi/icon_vip_back.png", (144, 144), "#FFFFFF", False, "返回"),
    ("mipmap-xxhdpi/icon_eye_close.png", (96, 96), "#999999", False, "显示"),
    ("mipmap-xxhdpi/icon_eye_open.png", (96, 96), "#2F6BFF", False, "隐藏"),
    ("mipmap-xxhdpi/pptc_star_none_30.png", (144, 144), "#BDBDBD", False, "收藏"),
    ("mipmap-xxhdpi/pptc_star_fill_30.png", (144, 144), "#FFC107", False, "取消收藏"),
    ("drawable-xxhdpi/home_icon_button.png", (108, 108), "#607D8B", True, "返回"),
    ("drawable-xxhdpi/home_icon_delete.png", (96, 96), "#607D8B", True, "删除"),
    ("drawable-xxhdpi/home_close_button.png", (96, 96), "#E53935", True, "关闭"),
    ("drawable-xxhdpi/ic_ppt_more.png", (72, 72), "#8A8A8A", True, "更多"),
]


def luminance(colour):
    def channel(c):
        c /= 255
        return c / 12.92 if c <= 0.03928 else ((c + 0.055) / 1.055) ** 2.4
    r, g, b = (channel(int(colour[i:i + 2], 16)) for i in (1, 3, 5))
    return 0.2126 * r + 0.7152 * g + 0.0722 * b


def text_colour(colour):
    """White or near-black, whichever contrasts more with the shape's colour."""
    bg = luminance(colour)
    return "#FFFFFF" if 1.05 / (bg + 0.05) >= (bg + 0.05) / (luminance("#222222") + 0.05) else "#222222"


for path, (w, h), colour, oval, word in ART:
    shape = ["xc:none", "-fill", colour, "-draw", "ellipse %g,%g %g,%g 0,360" % ((w - 1) / 2, (h - 1) / 2, w / 2, h / 2)] \
        if oval else ["xc:" + colour]
    # the word fills at most 80% of the width (CJK glyphs are one em wide) and half the height (40%
    # on an oval, whose inner box of 80% by 40% stays inside it); on square art a four-character
    # word takes two lines, so it can be larger
    lines = [word[:2], word[2:]] if len(word) == 4 and w == h else [word]
    size = min(0.8 * w / len(lines[0]), 0.35 * h if len(lines) == 2 else (0.4 if oval else 0.5) * h)
    out = os.path.join(RES, path)
    subprocess.run(["/usr/bin/convert", "-size", "%dx%d" % (w, h)] + shape +
                   ["-font", "Noto-Sans-CJK-SC-Bold", "-pointsize", "%g" % size, "-interline-spacing",
                    "%g" % (-0.28 * size), "-fill", text_colour(colour), "-gravity", "center",
                    "-annotate", "+0+0", "\n".join(lines), "-strip", "-depth", "8", out], check=True)
    print(out, word)
