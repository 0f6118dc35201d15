<?xml version="1.0" encoding="UTF-8"?>
<wid>
<tm>202612150600</tm>
<location>
<province>서울ㆍ인천ㆍ경기도</province>
<city>서울</city>
<data> <mode>A01</mode> <tmEf>2026-12-18</tmEf> <wf>맑음</wf> <tmn>-8</tmn> <tmx>1</tmx> <reliability>높음</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-19</tmEf> <wf>구름많음</wf> <tmn>-7</tmn> <tmx>2</tmx> <reliability>보통</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-20</tmEf> <wf>흐림</wf> <tmn>-6</tmn> <tmx>3</tmx> <reliability>낮음</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-21</tmEf> <wf>눈</wf> <tmn>-5</tmn> <tmx>4</tmx> <reliability>높음</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-22</tmEf> <wf>맑음</wf> <tmn>-4</tmn> <tmx>5</tmx> <reliability>보통</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-23</tmEf> <wf>구름조금</wf> <tmn>-3</tmn> <tmx>6</tmx> <reliability>낮음</reliability> </data>
</location>
<location>
<province>서울ㆍ인천ㆍ경기도</province>
<city>인천</city>
<data> <mode>A01</mode> <tmEf>2026-12-18</tmEf> <wf>구름많음</wf> <tmn>-6</tmn> <tmx>3</tmx> <reliability>높음</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-19</tmEf> <wf>흐림</wf> <tmn>-5</tmn> <tmx>4</tmx> <reliability>보통</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-20</tmEf> <wf>눈</wf> <tmn>-4</tmn> <tmx>5</tmx> <reliability>낮음</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-21</tmEf> <wf>맑음</wf> <tmn>-3</tmn> <tmx>6</tmx> <reliability>높음</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-22</tmEf> <wf>맑음</wf> <tmn>-2</tmn> <tmx>7</tmx> <reliability>보통</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-23</tmEf> <wf>흐림</wf> <tmn>-1</tmn> <tmx>8</tmx> <reliability>낮음</reliability> </data>
</location>
<location>
<province>강원도영동</province>
<city>강릉</city>
<data> <mode>A01</mode> <tmEf>2026-12-18</tmEf> <wf>맑음</wf> <tmn>-3</tmn> <tmx>6</tmx> <reliability>높음</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-19</tmEf> <wf>맑음</wf> <tmn>-2</tmn> <tmx>7</tmx> <reliability>보통</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-20</tmEf> <wf>구름많음</wf> <tmn>-1</tmn> <tmx>8</tmx> <reliability>낮음</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-21</tmEf> <wf>비</wf> <tmn>0</tmn> <tmx>9</tmx> <reliability>높음</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-22</tmEf> <wf>흐림</wf> <tmn>1</tmn> <tmx>10</tmx> <reliability>보통</reliability> </data>
<data> <mode>A01</mode> <tmEf>2026-12-23</tmEf> <wf>맑음</wf> <tmn>2</tmn> <tmx>11</tmx> <reliability>낮음</reliability> </data>
</location>
</wid>
