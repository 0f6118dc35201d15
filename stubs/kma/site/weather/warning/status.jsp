<html>
<head><meta http-equiv="Content-Type" content="text/html; charset=euc-kr"><title>기상특보</title></head>
<body>
<div id="header">기상청</div>
<div id="content">
<dl><dt>기상속보: 2026.12.15 10:00</dt><dd>서울 첫눈 관측<br>평년보다 늦음<p>내일 기온 하강</p></dd></dl>
<dl><dt>기상특보: 2026.12.15 11:00</dt><dd>강원 산지 대설주의보<br>적설 5cm<p>교통 안전 유의</p></dd></dl>
<dl><dt>예비기상특보: 2026.12.15 12:00</dt><dd>경북 북부 한파주의보 예정<br>16일 밤<p>수도관 동파 유의</p></dd></dl>
<dl><dt>기상정보: 2026.12.15 13:00</dt><dd>전국 대체로 맑음<br>서해안 눈<p>건조 특보 유지</p></dd></dl>
</div>
</body>
</html>
