/*
 * Supplies one shared HTML page template for showing article content, reached through
 * getHtmlString, which creates a single instance on its first call and returns that instance
 * afterwards. The template carries its own jQuery-based script. On load it sizes images, picks a
 * black or white color scheme and font sizes from the page URL's query string, and strips inline
 * styling from font and div elements. getHtml reads the template and setHtml replaces it on the
 * shared instance, so a replacement is seen by every later caller of getHtml.
 */
package com.mitano.korea.ui.util;

/**
 * Holds the template as instance state rather than as a constant, so the one instance kept in
 * htmlJsonUtil is the single place the page text lives. An instance made directly with new gets a
 * fresh copy of the default template and shares nothing with the cached one.
 */
public class HtmlJsonUtil {

    /**
     * Cache for the shared instance, null until the first getHtmlString call. It is public and
     * non-final, so code elsewhere may read or overwrite it. Setting it to null makes the next
     * getHtmlString build a new instance that holds the default template again.
     */
    public static HtmlJsonUtil htmlJsonUtil;

    /**
     * Default page. Its head ready handler sets every img to full width with automatic height and
     * zero text-indent on the image's parent. It then reads bgcolor, fontsize, titlesize and
     * soucesize from the URL query, matched case-insensitively, with the value unescaped. Only
     * bgcolor=black gives a black background with white p, h1 and h4 text; anything else gives
     * white with black. fontsize sizes p, titlesize h1 and soucesize h4 in pixels, each 14 when
     * absent. Example: ?bgcolor=black&fontsize=18 yields white 18px paragraphs and 14px h1 and h4
     * on black. These inline colors override the stylesheet's #404040 for p.
     */
    private String html = "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
            "    \n" +
            "    <head>\n" +
            "        \n" +
            "        \n" +
            "        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
            "            \n" +
            "            <meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; user-scalable=yes;\">\n" +
            "                <script src=\"https://libs.baidu.com/jquery/2.0.0/jquery.min.js\"></script>\n" +
            "                \n" +
            "                \n" +
            "                <script>\n" +
            "                    \n" +
            "                    function changeBlackColor(){\n" +
            "                        document.body.style.backgroundColor=\"black\"\n" +
            "                        var $p = $('p');\n" +
            "                        $p.css({'color':'white'});\n" +
            "                        var $h1 = $('h1');\n" +
            "                        $h1.css({'color':'white'});\n" +
            "                        var $h4 = $('h4');\n" +
            "                        $h4.css({'color':'white'});\n" +
            "                    }\n" +
            "                function changeWhitColor(){\n" +
            "                    document.body.style.backgroundColor=\"white\"\n" +
            "                    var $p = $('p');\n" +
            "                    $p.css({'color':'black'});\n" +
            "                    var $h1 = $('h1');\n" +
            "                    $h1.css({'color':'black'});\n" +
            "                    var $h4 = $('h4');\n" +
            "                    $h4.css({'color':'black'});\n" +
            "                }\n" +
            "                \n" +
            "                function changeFontSize(fontSize){\n" +
            "                    var $p = $('p');\n" +
            "                    var font= { 'font-size':fontSize+'px'}\n" +
            "                    $p.css(font);\n" +
            "                }\n" +
            "                \n" +
            "                function changeFontSize1(fontSize){\n" +
            "                    var $h1 = $('h1');\n" +
            "                    $h1.css({'font-size':fontSize+'px'});\n" +
            "                }\n" +
            "                \n" +
            "                function changeFontSize2(fontSize){\n" +
            "                    var $h4 = $('h4');\n" +
            "                    $h4.css({'font-size':fontSize+'px'});\n" +
            "                }\n" +
            "                \n" +
            "                function getQueryString(name) {\n" +
            "                    var reg = new RegExp(\"(^|&)\" + name + \"=([^&]*)(&|$)\", \"i\");\n" +
            "                    var r = window.location.search.substr(1).match(reg);\n" +
            "                    if (r != null) return unescape(r[2]); return null;\n" +
            "                }\n" +
            "                \n" +
            "                \n" +
            "                $(function(){\n" +
            "                  var $img = $('img');\n" +
            "                  $img.parent().css('text-indent',0);\n" +
            "                  $img.css({width:'100%',height:'auto'});\n" +
            "                  \n" +
            "                  \n" +
            "                  \n" +
            "                  //设置默认的背景色\n" +
            "                  var bgcolor=getQueryString(\"bgcolor\")\n" +
            "                  if(bgcolor&&bgcolor=='black'){\n" +
            "                  changeBlackColor()\n" +
            "                  }else{\n" +
            "                  changeWhitColor()\n" +
            "                  }\n" +
            "                  \n" +
            "                  //设置默认的字体大小\n" +
            "                  var fontsize=getQueryString(\"fontsize\")\n" +
            "                  if(fontsize){\n" +
            "                  changeFontSize(fontsize)\n" +
            "                  }else{\n" +
            "                  changeFontSize(14)\n" +
            "                  }\n" +
            "                  //设置正文头的字体大小\n" +
            "                  var titlesize=getQueryString(\"titlesize\")\n" +
            "                  if(titlesize){\n" +
            "                  changeFontSize1(titlesize)\n" +
            "                  }else{\n" +
            "                  changeFontSize1(14)\n" +
            "                  }\n" +
            "                  //设置来源字体大小\n" +
            "                  var soucesize=getQueryString(\"soucesize\")\n" +
            "                  if(soucesize){\n" +
            "                  changeFontSize2(soucesize)\n" +
            "                  }else{\n" +
            "                  changeFontSize2(14)\n" +
            "                  }\n" +
            "                  \n" +
            "                  \n" +
            "                  })\n" +
            "                  function stopAudioAndVideo(){\n" +
            "                      var videoPlayer = document.getElementsByTagName('video')[0];\n" +
            "                      var audioPlayer = document.getElementsByTagName('audio')[0];\n" +
            "                      if(audioPlayer){\n" +
            "                          audioPlayer.pause();\n" +
            "                          audioPlayer.currentTime = 0;\n" +
            "                          $('#myAudio').remove();\n" +
            "                      }\n" +
            "                      if(videoPlayer){\n" +
            "                          videoPlayer.pause()\n" +
            "                          $('#myAudio').remove();\n" +
            "                      }\n" +
            "                  }\n" +
            "                </script>\n" +
            "                \n" +
            "                \n" +
            "                \n" +
            "                <title>title</title>\n" +
            "                </head>\n" +
            "    <body style=\"background-color: white; \">\n" +
            "        \n" +
            "        \n" +
            "        \n" +
            "        contentReport\n" +
            "        \n" +
            "        <script>\n" +
            "            $(function(){\n" +
            "              $('font').removeAttr('style');\n" +
            "              $('font').css('font-size', '12pt');\n" +
            "              //$('font').removeAttr('align');\n" +
            "              $('div').removeAttr('style');\n" +
            "              $('div').removeAttr('align');\n" +
            "              \n" +
            "            });\n" +
            "        </script>\n" +
            "        \n" +
            "        \n" +
            "        \n" +
            "        <style type=\"text/css\">\n" +
            "            /*p{*/\n" +
            "            /*TEXT-INDENT: 2em*/\n" +
            "            /*}*/\n" +
            "            @font-face {\n" +
            "                font-family: \"MyFont\";\n" +
            "                src: url('file:///report.app/FZXBSJW.TTF');}\n" +
            "        }\n" +
            "        font{\n" +
            "            /*font-size: 20pt !important;*/\n" +
            "        }\n" +
            "        body{\n" +
            "            padding:0px;\n" +
            "        }\n" +
            "        p{\n" +
            "            font-family: \"FZXiaoBiaoSong-B05S\";\n" +
            "            color: #404040;\n" +
            "            margin: 0;\n" +
            "            padding: 0;\n" +
            "            /*font-size: 14px !important;*/\n" +
            "            line-height: 1.4;\n" +
            "            word-spacing: 2px;\n" +
            "            letter-spacing: 0.1em;\n" +
            "        }\n" +
            "        div{\n" +
            "            font-family: \"FZXiaoBiaoSong-B05S\";\n" +
            "            color: #404040;\n" +
            "            margin: 0;\n" +
            "            padding: 0;\n" +
            "            /*font-size: 17px;*/\n" +
            "            line-height: 1.8;\n" +
            "            word-spacing: 2px;\n" +
            "            letter-spacing: 0.1em;\n" +
            "            \n" +
            "        }\n" +
            "        p img{\n" +
            "            margin-left: 0;width:100%;\n" +
            "            margin-top:20px;margin-bottom:20px;\n" +
            "        }\n" +
            "        .cover{position: relative; padding-top: 100%; height: 0; overflow: hidden;}\n" +
            "        .cover img{position: absolute; top: 0; width: 100%;}\n" +
            "        video{margin: 15px auto;width: 100%;}\n" +
            "        audio{margin: 15px auto;}\n" +
            "        \n" +
            "        \n" +
            "            </style>\n" +
            "        \n" +
            "        \n" +
            "        \n" +
            "    </body></html>";

    /**
     * Returns the shared instance, not a string. The first call creates it with the default
     * template and stores it in htmlJsonUtil, and each later call returns that same object.
     */
    public static HtmlJsonUtil getHtmlString() {
        // A null cache, whether at start or after outside code cleared the public field, is the
        // only case that builds a new instance.
        if (htmlJsonUtil == null) {
            htmlJsonUtil = new HtmlJsonUtil();
        }
        return htmlJsonUtil;
    }

    /**
     * Returns the current template text as is, including the literal token contentReport in the
     * body, which this class never replaces. The body-end script runs after the head handler,
     * since jQuery runs ready handlers in the order they are registered. It removes style from
     * font elements and sets them to 12pt, then removes style and align from div elements. The
     * .cover rule makes a square box, its top padding equal to its width, with the image pinned
     * inside.
     */
    public String getHtml() {
        // Besides the load-time setup, the template defines global functions that page code can
        // call again later. changeBlackColor and changeWhitColor switch the color scheme, and
        // changeFontSize, changeFontSize1 and changeFontSize2 resize p, h1 and h4.
        // stopAudioAndVideo pauses the first video and the first audio element, rewinds the audio
        // to zero, and removes the element with id myAudio.
        return html;
    }

    /**
     * Replaces the template on this instance. Called on the cached instance, it changes what every
     * later getHtml caller receives until the template is set again. A null argument is stored as
     * is, so getHtml would then return null. The global functions described above exist only while
     * the text set here still defines them.
     */
    public void setHtml(String html) {
        this.html = html;
    }
}
